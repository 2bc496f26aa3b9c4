/*
 * Action callback that dismisses the dialog held by CarOrderSubmitActivity and leaves the activity
 * open.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class CarOrderDismissDialogCallback implements ActionCallback {
	
	final CarOrderSubmitActivity activity;
	
	CarOrderDismissDialogCallback(CarOrderSubmitActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.dismiss();
	}
}
