/*
 * Opens the recruit detail screen for a tapped row of the vertical recruit list. It reads the
 * RecruitBean at the tapped position from the holder's jobAdapter and passes its id.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.recruit.RecruitdetailActivity;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;

/**
 * 功能 RecruitListItemClickListener
 */
class RecruitListItemClickListener implements AdapterView.OnItemClickListener {

    final RecruitListViewHolder holder;
    final HomeTemplateAdapter parentAdapter;

    RecruitListItemClickListener(RecruitListViewHolder holder, HomeTemplateAdapter adapter) {
        this.holder = holder;
        this.parentAdapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is interpreted against jobAdapter, which is the adapter installed on the
        // holder's ListView.
        RecruitBean item = (RecruitBean) holder.jobAdapter .getItem(position);
        RecruitdetailActivity.launcher(holder.parentAdapter.context,item.getId());
    }
}
