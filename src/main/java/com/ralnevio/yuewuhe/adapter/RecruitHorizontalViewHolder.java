/*
 * Builds the home page recruit section as a horizontally scrolling strip. Image sizes and the
 * strip's height are derived from the screen width. The job list is read once from the adapter's
 * homeResult when the holder is created, and is passed to a RecruitAdapter. The "more" button and
 * item taps go to the listeners that open the list and detail screens.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.recruit.RecruitAdapter;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;
import com.ralnevio.yuewuhe.view.HorizontalListView;

import java.util.List;

/**
 * 功能 首页招聘 viewholder
 */
class RecruitHorizontalViewHolder extends RecyclerView.ViewHolder {

    private View moreButton;
    private HorizontalListView jobListView;
    private List<RecruitBean> jobList;

    /**
     * Package-visible so RecruitHorizontalItemClickListener can look up the tapped RecruitBean.
     */
    RecruitAdapter jobAdapter;

    final HomeTemplateAdapter parentAdapter;

    public RecruitHorizontalViewHolder(HomeTemplateAdapter adapter, Context context, View itemView) {
        super(itemView);
        parentAdapter = adapter;

        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new MoreRecruitHorizontalClickListener(this, adapter));

        jobList = adapter.homeResult.getmJobList();

        jobListView = (HorizontalListView) itemView.findViewById(R.id.job_list);
        // The image width is 150/390 of the screen width and its height is 90/150 of that width.
        // On a 1080 px screen this gives 415 px by 249 px after truncation.
        int itemSizeWidth = (int) (DensityUtils.getDisplayMetrics(adapter.context).widthPixels * 150.0f / 390.0f);
        int itemSizeHeight = (int) (itemSizeWidth * 90.0f / 150.0f);
        // The strip's height is fixed at the image height plus 90dp. At density 3 that is 249 +
        // 270 = 519 px.
        jobListView.getLayoutParams().height = DensityUtils.dpToPx(adapter.context, 90f) + itemSizeHeight;
        ImageSize imageSize = new ImageSize(itemSizeWidth, itemSizeHeight);
        jobAdapter = new RecruitAdapter(adapter.context, jobList, imageSize);
        jobListView.setAdapter(jobAdapter);
        jobListView.setOnItemClickListener(new RecruitHorizontalItemClickListener(this, adapter));
    }
}
