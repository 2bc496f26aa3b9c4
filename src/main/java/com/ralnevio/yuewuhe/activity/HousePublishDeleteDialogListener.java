package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * Dialog confirm callback that dismisses dialog first and then finishes the publish screen.
 */
class HousePublishDeleteDialogListener implements ActionCallback {
	final HousePublishActivity activity;
	
	HousePublishDeleteDialogListener(HousePublishActivity activity){
		this.activity = activity;
	}
	@Override
	public void onAction() {
		activity.dialog.dismiss();
		activity.finish();
	}
}
