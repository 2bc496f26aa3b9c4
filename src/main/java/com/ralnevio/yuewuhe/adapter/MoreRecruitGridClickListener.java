/*
 * Opens the full recruit list screen when the "more" button of the home page recruit grid is
 * tapped. The context comes from the holder's parent adapter.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.activity.recruit.RecruitListActivity;

/**
 * 功能 MoreRecruitGridClickListener
 */
class MoreRecruitGridClickListener implements View.OnClickListener {

    final RecruitGridViewHolder holder;
    final HomeTemplateAdapter parentAdapter;

    MoreRecruitGridClickListener(RecruitGridViewHolder holder, HomeTemplateAdapter adapter) {
        this.holder = holder;
        this.parentAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        RecruitListActivity .launcher(holder.parentAdapter.context);
    }
}
