/*
 * Action callback that dismisses CarOrderSubmitActivity's dialog and then finishes the activity,
 * in that order.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class CarOrderDismissFinishCallback implements ActionCallback {
	
	final CarOrderSubmitActivity activity;
	
	CarOrderDismissFinishCallback(CarOrderSubmitActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAction() {
		activity.dialog.dismiss();
		activity.finish();
	}

}
