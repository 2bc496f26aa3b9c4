/*
 * Builds the home page recruit section as a grid whose square cells are about half the screen
 * width. The job list is read from the adapter's homeResult once, in the constructor, and handed
 * to a RecruitGridAdapter. A "more" button and item clicks are wired to the listeners that open
 * the list and detail screens.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.recruit.RecruitGridAdapter;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;

import java.util.List;

/**
 * 功能 首页招聘 viewholder
 */
class RecruitGridViewHolder extends RecyclerView.ViewHolder {

    private View moreButton;
    private GridView jobGridView;
    private List<RecruitBean> jobList;

    /**
     * Package-visible so RecruitGridItemClickListener can map a tapped position to its
     * RecruitBean.
     */
    RecruitGridAdapter jobAdapter;

    final HomeTemplateAdapter parentAdapter;

    public RecruitGridViewHolder(HomeTemplateAdapter adapter, Context context, View itemView) {
        super(itemView);
        parentAdapter = adapter;

        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new MoreRecruitGridClickListener(this, adapter));

        jobList = adapter.homeResult.getmJobList();

        jobGridView = (GridView) itemView.findViewById(R.id.job_gridView);
        int spaceSize = DensityUtils.dpToPx(adapter.context, 25f);
        // The 25dp spacing is subtracted from the screen width and the rest is halved. On a 1080
        // px screen at density 3, 25dp is 75 px, so (1080 − 75) / 2 = 502 px square cells.
        int itemSize = (DensityUtils.getDisplayMetrics(adapter.context).widthPixels - spaceSize) / 2;
        ImageSize imageSize = new ImageSize(itemSize, itemSize);
        jobAdapter = new RecruitGridAdapter(adapter.context, jobList, imageSize);
        jobGridView.setAdapter(jobAdapter);
        jobGridView.setOnItemClickListener(new RecruitGridItemClickListener(this, adapter));
    }
}
