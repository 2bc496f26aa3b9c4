/*
 * View action listener that ignores its view and arguments and forwards every action to the cart's
 * openCheck.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class CartCheckListener implements ViewActionListener {
	final CartActivity activity;

	CartCheckListener(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View my_shop_btn, Object... args) {
		activity.openCheck();
	}
}
