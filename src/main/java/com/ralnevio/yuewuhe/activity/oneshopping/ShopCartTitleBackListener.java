/*
 * Routes the cart title bar back button to the activity's updateCartDataReturn with argument 0
 * instead of finishing the activity directly.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

/**
 * 购物车标题栏返回：改过的人次先提交再关闭
 */
class ShopCartTitleBackListener implements BackClickListener {

	final OneShoppingShopCartActivity activity;

	ShopCartTitleBackListener(OneShoppingShopCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v, Object... params) {
		activity.updateCartDataReturn(0);
	}
}
