/*
 * Starts the one-yuan purchase main screen when the section's "more" button is tapped, building
 * the intent with the home adapter context reached through the holder.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingMainActivity;

//一元购更多
class OneShopMoreListener implements View.OnClickListener {
    final OneShopHolder holder;
    final HomeTemplateAdapter homeAdapter;

    OneShopMoreListener(OneShopHolder holder,HomeTemplateAdapter homeAdapter){
        this.holder = holder;
        this.homeAdapter=homeAdapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.homeAdapter.context, OneShoppingMainActivity.class);
        holder.homeAdapter.context.startActivity(intent);
    }
}
