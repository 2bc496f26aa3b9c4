/*
 * Action callback that delegates to the activity's toMyOrderActivity method and does no other
 * work.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class CarOrderToMyOrderCallback implements ActionCallback {
	
	final CarOrderSubmitActivity activity;
	
	CarOrderToMyOrderCallback(CarOrderSubmitActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.toMyOrderActivity();
	}
}
