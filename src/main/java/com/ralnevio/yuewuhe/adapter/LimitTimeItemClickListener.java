/*
 * Opens the product detail screen for a tapped limited-time cell, passing only the product id
 * under "prod_id_key".
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;

//限时商品单个商品点击监听事件
class LimitTimeItemClickListener implements AdapterView.OnItemClickListener{

    final LimitTimeHolder holder;
    final HomeTemplateAdapter homeAdapter;

    LimitTimeItemClickListener(LimitTimeHolder holder,HomeTemplateAdapter homeAdapter){
        this.holder = holder;
        this.homeAdapter=homeAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The item comes from the holder's adapter, which is the one the grid shows, so pos maps
        // to it directly. Unlike the points-product listener, this one adds no "come_in" extra.
        FindProdListBean prod = (FindProdListBean) holder.adapter.getItem(pos);
        Bundle bundle = new Bundle();
        bundle.putString("prod_id_key", prod.id);
        Intent intent = new Intent(holder.homeAdapter.context,ProdDetailsActivity.class);
        intent.putExtras(bundle);
        holder.homeAdapter.context.startActivity(intent);
    }
}
