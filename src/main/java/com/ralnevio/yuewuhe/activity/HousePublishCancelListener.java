package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * Dialog callback that only dismisses dialog and leaves the publish screen open.
 */
class HousePublishCancelListener implements ActionCallback {
	final HousePublishActivity activity;
	
	HousePublishCancelListener(HousePublishActivity activity){
		this.activity = activity;
	}
	@Override
	public void onAction() {
		activity.dialog.dismiss();
	}
}
