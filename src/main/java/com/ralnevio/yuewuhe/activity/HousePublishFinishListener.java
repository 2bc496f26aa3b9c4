/*
 * Callback that dismisses postdialog and then finishes the publish screen.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class HousePublishFinishListener implements ActionCallback {
	final HousePublishActivity activity;

	HousePublishFinishListener(HousePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.postdialog.dismiss();
		activity.finish();
	}
}
