/*
 * More button handler for the points product section. It opens IntegralShoppingMallActivity
 * through the owning adapter's context.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.IntegralShoppingMallActivity;

class IntegralMallClickListener implements View.OnClickListener {

    final JfProductHolder holder;
    final HomeTemplateAdapter host;

    IntegralMallClickListener(JfProductHolder holder, HomeTemplateAdapter host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.owner.context, IntegralShoppingMallActivity.class);
        // The parent id travels as a one-element int array, {0}, so the receiver must read it as
        // an int array extra, not an int.
        int[] parentId = new int[]{0};
        intent.putExtra("intent.parentId", parentId);
        holder.owner.context.startActivity(intent);
    }
}
