/*
 * Starts the full limited-time goods screen when the section's "more" button is tapped, using the
 * home adapter's context reached through the holder.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.limittime.LimittimeGoodsActivity;

//限时商品更多
class LimitTimeMoreListener implements View.OnClickListener {
    final LimitTimeHolder holder;
    final HomeTemplateAdapter homeAdapter;

    LimitTimeMoreListener(LimitTimeHolder holder,HomeTemplateAdapter homeAdapter){
        this.holder = holder;
        this.homeAdapter=homeAdapter;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.homeAdapter.context, LimittimeGoodsActivity.class);
        holder.homeAdapter.context.startActivity(intent);
    }
}
