/*
 * Sets up the second-hand listings row of the home list: a grid, a more button, and a
 * UsedListAdapter over a list that starts empty. Template 2 gives two columns; template 1 or any
 * other value gives three. The image edge is the screen width minus a fixed dp margin, split
 * evenly across the columns. Item taps open a listing's detail screen, and the more button opens
 * the second-hand main screen.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:二手信息View Holder
 *
 */

class UsedGridViewHolder extends RecyclerView.ViewHolder {
    final HomeTemplateAdapter homeAdapter;
    private GridView usedGrid;
    private List<UsedListItemBean> usedItems;

    private View moreButton ;
    UsedListAdapter usedAdapter;



    public UsedGridViewHolder(final HomeTemplateAdapter homeAdapter, Context context, AppHomeTemplatesEntity currentTemplate, View itemView) {
        super(itemView);
        this.homeAdapter = homeAdapter;
        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new UsedMoreClickListener(this,homeAdapter));

        usedGrid = (GridView) itemView.findViewById(R.id.used_gridView);
        ImageSize size = null;
        if (currentTemplate.getTemplate() ==1) {
            usedGrid.setNumColumns(3);
            // For example, a 1080 px screen at density 3 has 30 dp = 90 px, so each image is (1080
            // - 90) / 3 = 330 px square.
            int px = (DensityUtils.getDisplayMetrics(homeAdapter.context).widthPixels - DensityUtils.dpToPx(homeAdapter.context, 30)) / 3;

            size = new ImageSize(px, px);
        } else if (currentTemplate.getTemplate() ==2) {
            usedGrid.setNumColumns(2);
            // Two columns leave a 25 dp margin. On the same screen that is (1080 - 75) / 2 = 502
            // px after integer division.
            int px = (DensityUtils.getDisplayMetrics(homeAdapter.context).widthPixels - DensityUtils.dpToPx(homeAdapter.context, 25)) / 2;

            size = new ImageSize(px, px);
        } else {
            usedGrid.setNumColumns(3);
            int px = (DensityUtils.getDisplayMetrics(homeAdapter.context).widthPixels - DensityUtils.dpToPx(homeAdapter.context, 30)) / 3;

            size = new ImageSize(px, px);
        }
        // The grid starts empty, because no items are loaded in this constructor.
        usedItems = new ArrayList<UsedListItemBean>();
        usedAdapter = new UsedListAdapter(context, usedItems, currentTemplate.getTemplate(), size);
        usedGrid.setAdapter(usedAdapter);
        usedGrid.setOnItemClickListener(new UsedItemClickListener(this,homeAdapter));
    }


}
