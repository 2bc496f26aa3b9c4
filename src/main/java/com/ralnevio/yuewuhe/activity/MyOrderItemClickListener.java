/*
 * Opens the detail dialog for a tapped row. The item is resolved through getItemAtPosition, and
 * any position whose item is not an OrderBean is ignored.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.OrderBean;

/**
 * 点一个订单看详情(列表有下拉头，位置要减去头部)
 */
class MyOrderItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderActivity activity;

	MyOrderItemClickListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof OrderBean) {
			activity.showOrderDetail((OrderBean) item);
		}
	}
}
