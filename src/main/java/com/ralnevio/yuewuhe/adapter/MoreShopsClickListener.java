/*
 * Opens the recommended-shop list screen when the 'more' button of a recommended-shops row is
 * tapped. The activity is started through the owning home adapter's context.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.RecommendShopListActivity;

/**
 * 功能描述:更多商铺点击监听
 *
 */
class MoreShopsClickListener implements View.OnClickListener{
    final RecommendedShopsViewHolder owner;

    MoreShopsClickListener(RecommendedShopsViewHolder owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.homeAdapter.context, RecommendShopListActivity.class);
        owner.homeAdapter.context.startActivity(intent);
    }
}
