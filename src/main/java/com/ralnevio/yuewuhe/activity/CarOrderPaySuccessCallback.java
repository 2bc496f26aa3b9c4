/*
 * On payment success, passes code 2 to MyOrderActivity in a Bundle through IntentUtils and
 * finishes the order screen. It then broadcasts the order pay refresh action locally.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class CarOrderPaySuccessCallback implements ActionCallback {
	final CarOrderSubmitActivity activity;
	
	CarOrderPaySuccessCallback(CarOrderSubmitActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAction() {
		Bundle bundle = new Bundle();
		// The key "code" and value 2 match the Intent extra that CarOrderPayResultCallback sends
		// to the same screen.
		bundle.putInt("code", 2);
		IntentUtils.startActivity(activity.mActivity, MyOrderActivity.class, bundle);
		activity.mActivity.finish();
		LocalBroadcastManager.getInstance(activity.mActivity.getApplicationContext()).sendBroadcast(new Intent("csl.order.pay.refresh.action"));
	}
}
