/*
 * Action callback that only dismisses ForumPublishHDActivity's dialog and leaves the screen open.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class DialogDismissCallback implements ActionCallback {
	final ForumPublishHDActivity activity;

	DialogDismissCallback(ForumPublishHDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.dismiss();
	}
}
