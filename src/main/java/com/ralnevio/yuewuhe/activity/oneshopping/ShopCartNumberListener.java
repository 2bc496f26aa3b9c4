/*
 * Recomputes the cart totals whenever the adapter reports a count change, and skips the update
 * while the cart list has not been set yet.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import com.ralnevio.yuewuhe.adapter.OneShopCartAdapter;

/**
 * 购物车人次或列表变化：重算合计
 */
class ShopCartNumberListener implements OneShopCartAdapter.OnNumberListener {

	final OneShoppingShopCartActivity activity;

	ShopCartNumberListener(OneShoppingShopCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNumberChanged() {
		if (activity.mShopMyCartList != null) {
			activity.updateMoneyAndNumber();
		}
	}
}
