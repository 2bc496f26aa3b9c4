/*
 * Broadcast receiver that empties the cart's selected-order map and, when a user is logged in,
 * reloads the cart list for that user's id.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收广播后清空已选订单并刷新购物车列表
 */
class CartRefreshReceiver extends BroadcastReceiver {
	final CartActivity activity;

	CartRefreshReceiver(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.cartOrderMaps != null) {
			activity.cartOrderMaps.clear();
		}
		if (activity.mLoginBean != null) {
			activity.getCartList(activity.mLoginBean.id);
		}
	}

}
