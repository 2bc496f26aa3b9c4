/*
 * Adds the stored step to the cart line's current goods number and passes the new quantity to the
 * adapter's changeAmount, dropping any result below 1.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.CartOrderDetailBean;

/**
 * 购物车商品的加(step 1)、减(step -1)按钮；减到 1 为止
 */
class CartAmountClickListener implements View.OnClickListener {
	final CartAdapter adapter;
	final int groupPosition;
	final CartOrderDetailBean detail;
	final int step;

	CartAmountClickListener(CartAdapter adapter, int groupPosition, CartOrderDetailBean detail, int step) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.detail = detail;
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		int count = detail.getGoods_number() + step;
		// Example: with 1 in the cart, step -1 gives 0 and the tap is ignored, while step 1 asks
		// for 2.
		if (count < 1) {
			return;
		}
		adapter.changeAmount(groupPosition, detail, count);
	}
}
