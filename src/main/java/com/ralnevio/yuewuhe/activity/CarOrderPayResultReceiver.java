/*
 * Receives a payment-result broadcast for the car-order submit screen. On every broadcast it sends
 * a local order-refresh broadcast and closes the progress dialog. On code 200 it asks the server
 * to update the order held in WxPayConstants.orderId for the stored user. On 201 or 202 it passes
 * the code to weixinPayToOrder.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.wxapi.pay.WxPayConstants;

class CarOrderPayResultReceiver extends BroadcastReceiver{
	final CarOrderSubmitActivity activity;

	CarOrderPayResultReceiver(CarOrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context,Intent intent) {
		// A missing code extra gives -1, which falls to the default branch, so only the refresh
		// broadcast and the dialog close happen.
		int code = intent.getIntExtra("code", -1);
		//刷新美物中的订单
		LocalBroadcastManager.getInstance(activity.mActivity.getApplicationContext()).sendBroadcast(new Intent("csl.order.pay.refresh.action"));
		activity.cancelProgressDialog();
		switch (code) {
			case 200:
							activity.showProgressDialog("支付正在处理中...");
							LoginBean userBean = (LoginBean) activity.mUserPreference.getObject("APP_USER_KEY");
							FindRequestHelper.upgradeOrders(activity, WxPayConstants.orderId, userBean.id, 2,
									activity.updateHandler);
							break;
			case 202:
							activity.weixinPayToOrder(202);
							break;
			case 201:
							activity.weixinPayToOrder(201);
							break;
			default:
							break;
		}
	}
}
