/*
 * Opens the full recruit list screen when the "more" button of the vertical recruit list is
 * tapped.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;

import com.ralnevio.yuewuhe.activity.recruit.RecruitListActivity;

/**
 * 功能 MoreRecruitListClickListener
 */
class MoreRecruitListClickListener implements View.OnClickListener {

    final RecruitListViewHolder holder;
    final HomeTemplateAdapter parentAdapter;
    final Context context;

    MoreRecruitListClickListener(RecruitListViewHolder holder, HomeTemplateAdapter adapter,Context context) {
        this.holder = holder;
        this.parentAdapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Unlike the grid and horizontal "more" listeners, this one launches with the context
        // passed to its constructor rather than the adapter's context.
        RecruitListActivity.launcher(context);
    }
}
