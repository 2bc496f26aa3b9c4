/*
 * Routes local broadcasts to MyOrderActivity. The WeChat pay result action passes its code extra
 * (-1 if absent) to onWeixinPayResult. Any other registered action reloads page 0, but only when a
 * user is signed in, since loading needs the user id.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.wxapi.pay.WxPayConstants;

/**
 * 我的订单收的广播：订单有变化时刷新当前页；微信支付结果交给 onWeixinPayResult
 */
class MyOrderReceiver extends BroadcastReceiver {
	final MyOrderActivity activity;

	MyOrderReceiver(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WxPayConstants.ACTION_PAY_RESULT.equals(intent.getAction())) {
			activity.onWeixinPayResult(intent.getIntExtra("code", -1));
		} else if (activity.mLoginBean != null) {
			activity.loadOrders(0);
		}
	}
}
