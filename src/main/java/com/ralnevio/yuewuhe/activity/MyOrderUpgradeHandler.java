/*
 * Handles the reply to the order update sent after a WeChat payment succeeds. Only messages tagged
 * 4133 are used: the progress dialog closes, a success or server error toast is shown, and the
 * list reloads from page 0 either way.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.helper.NetStatus;

/**
 * 微信支付成功后更新订单状态(任务号 4133)的结果：提示后刷新订单
 */
class MyOrderUpgradeHandler extends Handler {
	final MyOrderActivity activity;

	MyOrderUpgradeHandler(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		NetStatus status = (NetStatus) msg.obj;
		if (status.reponseTag == 4133) {
			activity.cancelProgressDialog();
			if ("500".equals(status.info)) {
				ViewInject.toast("订单支付成功!");
			} else {
				ViewInject.toast(CarOrderSubmitActivity.errorMessage(status.json, "订单状态更新失败!"));
			}
			activity.loadOrders(0);
		}
	}
}
