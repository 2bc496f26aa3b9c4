/*
 * Holder for the house section shown as a grid. It fills a GridView from the owner's house list,
 * using square images sized to half the screen width minus padding. The more button opens the
 * house list, and tapping an item opens that house's detail.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;

import java.util.List;

/**
 * 房屋列表(网格展示)
 */
class HouseGridHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    GridView gridView;
    private View moreButton;
    private List<HouseListItemBean> houseList;
    HouseListAdapter adapter;
    final HomeTemplateAdapter owner;

    public HouseGridHolder(HomeTemplateAdapter owner, Context context, View
                            itemView) {
        super(itemView);
        this.owner = owner;
        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new HouseGridMoreClickListener(this, owner));
        gridView = (GridView) itemView.findViewById(R.id.house_gridView);
        houseList = owner.homeResult.getmHouseList();
        int screenWidth = DensityUtils.getDisplayMetrics(context)
                .widthPixels;
        int paddin = DensityUtils.dpToPx(context, 25f);
        int multiple = 2;
        // Two columns share the width left after the 25dp padding. For example, a 1080 px screen
        // with the padding at 75 px gives (1080 - 75) / 2 = 502 px, because integer division drops
        // the remainder.
        int width = (screenWidth - paddin) / multiple;
        // The same width is used for both sides, so each image is square.
        ImageSize imageSize = new ImageSize(width, width);
        adapter = new HouseListAdapter(context, houseList, imageSize);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new HouseGridItemClickListener(this, owner));
    }
}
