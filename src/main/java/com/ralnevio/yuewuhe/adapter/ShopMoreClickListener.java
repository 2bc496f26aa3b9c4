/*
 * Opens the recommended shop list screen when the "more" button of the recommended shop row is
 * tapped, using the context of the holder's parent adapter.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.RecommendShopListActivity;

/**
 * 功能 ShopMoreClickListener
 */
class ShopMoreClickListener implements View.OnClickListener {

    final RecommendedShopViewHolder holder;

    ShopMoreClickListener(RecommendedShopViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.parentAdapter.context, RecommendShopListActivity.class);
        holder.parentAdapter.context.startActivity(intent);
    }
}
