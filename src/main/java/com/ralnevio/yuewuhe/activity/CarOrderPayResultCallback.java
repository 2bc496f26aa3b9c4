/*
 * After a payment result, opens MyOrderActivity with the int extra code set to 2 and finishes the
 * current screen. It then sends a local broadcast with the order pay refresh action so that
 * registered receivers can reload.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class CarOrderPayResultCallback implements ActionCallback{
	final CarOrderSubmitActivity activity;
	
	CarOrderPayResultCallback(CarOrderSubmitActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAction() {
		//点击之后需要到订单列表界面
		
		Intent intent = new Intent(activity.mActivity,MyOrderActivity.class);
		intent.putExtra("code", 2);
		activity.mActivity.startActivity(intent);
		activity.mActivity.finish();
		LocalBroadcastManager.getInstance(activity.mActivity.getApplicationContext()).sendBroadcast(new Intent("csl.order.pay.refresh.action"));
	}
}
