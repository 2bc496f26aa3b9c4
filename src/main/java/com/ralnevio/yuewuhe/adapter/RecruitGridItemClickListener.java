/*
 * Opens the recruit detail screen for a tapped cell of the home page recruit grid. It looks up the
 * RecruitBean at the tapped position in the holder's grid adapter and passes that bean's id.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.recruit.RecruitdetailActivity;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;

/**
 * 功能 RecruitGridItemClickListener
 */
class RecruitGridItemClickListener implements AdapterView.OnItemClickListener {

    final RecruitGridViewHolder holder;
    final HomeTemplateAdapter parentAdapter;

    RecruitGridItemClickListener(RecruitGridViewHolder holder, HomeTemplateAdapter adapter) {
        this.holder = holder;
        this.parentAdapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved against the holder's jobAdapter, which is the adapter set on
        // the grid view, so it indexes the same list the grid displays.
        RecruitBean item = (RecruitBean) holder.jobAdapter .getItem(position);
        RecruitdetailActivity.launcher(holder.parentAdapter.context,item.getId());

    }
}
