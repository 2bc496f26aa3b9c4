/*
 * Opens the product detail screen for a clicked item in the fragment's shop product grid.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;

/**
 * 店铺商品表格的点击：打开商品详情，抢购中的商品按抢购进入
 */
class FindShopMenuItemClickListener implements AdapterView.OnItemClickListener {

	final FindShopMenuFragment fragment;

	FindShopMenuItemClickListener(FindShopMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position indexes the fragment's mFindProdList directly, with no offset
		// subtracted.
		FindProdListBean product = fragment.mFindProdList.get(position);
		Intent intent = new Intent(fragment.mContext, ProdDetailsActivity.class);
		intent.putExtra("prod_id_key", product.id);
		// A panic_buy value of 1 opens the product in "nowbuy_come" mode; any other value uses
		// "normal_come".
		intent.putExtra("come_in", product.panic_buy == 1 ? "nowbuy_come" : "normal_come");
		fragment.startActivity(intent);
	}
}
