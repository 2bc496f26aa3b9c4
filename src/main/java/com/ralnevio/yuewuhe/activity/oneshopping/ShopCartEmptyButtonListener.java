/*
 * From the empty cart, opens the main one-shopping screen with CLEAR_TOP, which drops activities
 * above an existing instance of it, then finishes the cart.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.view.View;

/**
 * 空购物车的“去夺宝”：打开一元夺宝首页，关闭购物车
 */
class ShopCartEmptyButtonListener implements View.OnClickListener {

	final OneShoppingShopCartActivity activity;

	ShopCartEmptyButtonListener(OneShoppingShopCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, OneShoppingMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
