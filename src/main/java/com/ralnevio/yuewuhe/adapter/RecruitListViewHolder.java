/*
 * Builds the home page recruit section as a vertical list. The job list is taken once from the
 * adapter's homeResult, and a RecruitListAdapter is attached to the ListView. The "more" button
 * and row taps are wired to the list and detail listeners.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;

import java.util.List;

/**
 * 功能 首页招聘 viewholder
 */
class RecruitListViewHolder extends RecyclerView.ViewHolder {

    private View moreButton;
    private ListView jobListView;
    private List<RecruitBean> jobList;

    /**
     * Package-visible so RecruitListItemClickListener can fetch the tapped row's RecruitBean.
     */
    com.ralnevio.yuewuhe.adapter.recruit.RecruitListAdapter jobAdapter;

    final HomeTemplateAdapter parentAdapter;

    public RecruitListViewHolder(HomeTemplateAdapter adapter, Context context, View itemView) {
        super(itemView);
        parentAdapter = adapter;

        moreButton = itemView.findViewById(R.id.more_btn);
        // This "more" listener gets the constructor's context, which it launches with, instead of
        // using the adapter's context.
        moreButton.setOnClickListener(new MoreRecruitListClickListener(this, adapter, context));

        jobList = adapter.homeResult.getmJobList();

        jobListView = (ListView) itemView.findViewById(R.id.job_listview);
        // This adapter receives the ListView itself along with the job list, unlike the grid and
        // horizontal adapters, which take a context and an image size.
        jobAdapter = new com.ralnevio.yuewuhe.adapter.recruit.RecruitListAdapter(jobListView, jobList);
        jobListView.setAdapter(jobAdapter);
        jobListView.setOnItemClickListener(new RecruitListItemClickListener(this, adapter));
    }
}
