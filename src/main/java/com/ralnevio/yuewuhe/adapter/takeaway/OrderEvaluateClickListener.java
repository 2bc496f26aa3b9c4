/*
 * Click handler for one order row. It passes the order it was built with to an evaluation
 * listener, and does nothing when no listener was set.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import android.view.View;

import com.ralnevio.yuewuhe.data.takeaway.TakeawayOrderBean;

/**
 * 订单行上的"评价"按钮
 */
class OrderEvaluateClickListener implements View.OnClickListener {

	final OnOrderEvaluateListener listener;
	final TakeawayOrderBean order;

	OrderEvaluateClickListener(OnOrderEvaluateListener listener, TakeawayOrderBean order) {
		this.listener = listener;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		// The listener is captured when the row is bound, so a listener set on the adapter later
		// reaches only rows bound after that.
		if (listener != null) {
			listener.onEvaluate(order);
		}
	}
}
