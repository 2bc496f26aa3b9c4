/*
 * Opens the full recruit list screen when the "more" button of the horizontal recruit strip is
 * tapped. The context comes from the holder's parent adapter, not from the listener's own adapter
 * field, though both are set from the same constructor call.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.activity.recruit.RecruitListActivity;

/**
 * 功能 MoreRecruitHorizontalClickListener
 */
class MoreRecruitHorizontalClickListener implements View.OnClickListener {

    final RecruitHorizontalViewHolder holder;
    final HomeTemplateAdapter parentAdapter;

    MoreRecruitHorizontalClickListener(RecruitHorizontalViewHolder holder, HomeTemplateAdapter adapter) {
        this.holder = holder;
        this.parentAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        RecruitListActivity.launcher(holder.parentAdapter.context);
    }
}
