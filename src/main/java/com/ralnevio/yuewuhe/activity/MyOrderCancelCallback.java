/*
 * Holds the order picked in the cancel confirm dialog; when that dialog's action fires, it asks
 * MyOrderActivity to send the cancel request for it.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.OrderBean;

/**
 * 取消订单确认框里点了"取消订单"
 */
class MyOrderCancelCallback implements ActionCallback {
	final MyOrderActivity activity;
	final OrderBean order;

	MyOrderCancelCallback(MyOrderActivity activity, OrderBean order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onAction() {
		activity.cancelOrder(order);
	}
}
