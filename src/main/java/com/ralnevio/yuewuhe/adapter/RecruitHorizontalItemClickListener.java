/*
 * Opens the recruit detail screen for a tapped entry of the horizontal recruit strip. It fetches
 * the RecruitBean at that position from the holder's jobAdapter and launches with its id.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.recruit.RecruitdetailActivity;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;

/**
 * 功能 RecruitHorizontalItemClickListener
 */
class RecruitHorizontalItemClickListener implements AdapterView.OnItemClickListener {

    final RecruitHorizontalViewHolder holder;
    final HomeTemplateAdapter parentAdapter;

    RecruitHorizontalItemClickListener(RecruitHorizontalViewHolder holder, HomeTemplateAdapter adapter) {
        this.holder = holder;
        this.parentAdapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // jobAdapter is the same adapter set on the HorizontalListView, so position indexes the
        // list the strip displays.
        RecruitBean item = (RecruitBean) holder.jobAdapter .getItem(position);
        RecruitdetailActivity.launcher(holder.parentAdapter.context,item.getId());
    }
}
