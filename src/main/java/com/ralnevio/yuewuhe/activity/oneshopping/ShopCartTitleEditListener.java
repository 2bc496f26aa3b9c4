/*
 * Forwards each edit or done press from the cart title bar to the activity's openCheck, which
 * switches the cart in or out of delete mode.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

/**
 * 购物车标题栏 编辑/完成：切换删除模式
 */
class ShopCartTitleEditListener implements ViewActionListener {

	final OneShoppingShopCartActivity activity;

	ShopCartTitleEditListener(OneShoppingShopCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v, Object... params) {
		activity.openCheck();
	}
}
