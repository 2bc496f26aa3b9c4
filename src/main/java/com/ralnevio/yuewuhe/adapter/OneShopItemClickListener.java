/*
 * Opens the one-yuan purchase detail screen for a tapped grid cell.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingOpenBean;

//一元购单个商品点击监听事件
class OneShopItemClickListener implements AdapterView.OnItemClickListener{

    final OneShopHolder holder;
    final HomeTemplateAdapter homeAdapter;

    OneShopItemClickListener(OneShopHolder holder,HomeTemplateAdapter homeAdapter){
        this.holder = holder;
        this.homeAdapter=homeAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The item comes from the holder's adapter. Its numeric id is sent as text under "id", so
        // id 42 arrives at the detail screen as "42".
        OneShoppingOpenBean item = (OneShoppingOpenBean) holder.adapter.getItem(pos);
        Intent intent = new Intent();
        intent.setClass(holder.homeAdapter.context, OneShoppingDetailActivity.class);
        intent.putExtra("id", String.valueOf(item.getId()));
        holder.homeAdapter.context.startActivity(intent);
    }
}
