/*
 * Carries one order button's action code, order and optional goods line, and on each tap forwards
 * them to the adapter's actionListener as it stands at that moment; while that listener is null,
 * the tap does nothing.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.OrderBean;

/**
 * 订单上的一个按钮：把动作、订单(和商品行)交给 adapter 的 OnOrderActionListener
 */
class MyOrderActionClickListener implements View.OnClickListener {
	final MyOrderAdapter adapter;
	final int action;
	final OrderBean order;
	final OrderBean.Sub sub;

	MyOrderActionClickListener(MyOrderAdapter adapter, int action, OrderBean order, OrderBean.Sub sub) {
		this.adapter = adapter;
		this.action = action;
		this.order = order;
		this.sub = sub;
	}

	@Override
	public void onClick(View v) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onOrderAction(action, order, sub);
		}
	}
}
