/*
 * Holds the title row above the home page recommended product list and makes its title layout span
 * the full row width.
 */
package com.ralnevio.yuewuhe.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.yuewuhe.R;

/**
 * 功能 首页推荐商品列表 title viewholder
 */
class ProductListTitleViewHolder extends RecyclerView.ViewHolder {
    private View titleLayout;

    final HomeTemplateAdapter parentAdapter;

    public ProductListTitleViewHolder(HomeTemplateAdapter adapter, View itemView) {
        super(itemView);
        parentAdapter = adapter;

        titleLayout = itemView.findViewById(R.id.home_recommend_productlist_toptitlely);
        // Installs RecyclerView layout params so the title fills the parent's width while its
        // height follows its content, whatever params the inflated layout carried.
        LayoutParams clp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(clp);

    }

}
