/*
 * Opens the product detail screen when a points-product grid cell is tapped. It reads the tapped
 * item from the holder's adapter and starts the activity through the holder's owner context.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;

//积分商品单个商品点击监听事件
class JifenProdClickListener implements AdapterView.OnItemClickListener{

    final JfProductHolder adapter;
    final HomeTemplateAdapter homeAdapter;

    JifenProdClickListener(JfProductHolder adapter,HomeTemplateAdapter homeAdapter){
        this.adapter = adapter;
        this.homeAdapter=homeAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The cast assumes every item in this adapter is a FindProdListBean. pos comes from the
        // same grid the adapter backs, so it indexes that adapter directly.
        FindProdListBean prod = (FindProdListBean) adapter.adapter.getItem(pos);
        Bundle bundle = new Bundle();
        bundle.putString("prod_id_key", prod.id);
        //增加跳转类型，判断来自于积分商品页面
        bundle.putString("come_in", "jifen_come");

        Intent intent = new Intent(adapter.owner.context,ProdDetailsActivity.class);
        intent.putExtras(bundle);
        adapter.owner.context.startActivity(intent);
    }
}
