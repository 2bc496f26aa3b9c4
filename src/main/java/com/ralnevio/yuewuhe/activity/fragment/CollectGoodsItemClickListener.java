/*
 * Opens the product detail screen for a tapped collected-goods row. It passes the product id and,
 * for some products, an extra come_in marker.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;

class CollectGoodsItemClickListener implements AdapterView.OnItemClickListener {
	
	final CollectGoodsFragment fragment;
	
	CollectGoodsItemClickListener(CollectGoodsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 进入产品详情
		FindProdListBean recomGood = (FindProdListBean) fragment.mDataList.get(position-1);
		
		Intent toProduct = new Intent(fragment.mContext, ProdDetailsActivity.class);
		// The marker is added when shopid is empty, or when shopid is "0" and jfbuy_type is 1. For
		// example, shopid "0" with jfbuy_type 2 gets no marker.
		if(recomGood.shopid.isEmpty() || ( recomGood.shopid.equals("0") && recomGood.jfbuy_type == 1)){
			toProduct.putExtra("come_in", "jifen_come");
		}
		toProduct.putExtra("prod_id_key", recomGood.id);
		fragment.mContext.startActivity(toProduct);
	}
}
