/*
 * Action callback that dismisses ForumPublishHDActivity's postdialog and then finishes the
 * activity, in that order.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class PostDialogCloseCallback implements ActionCallback {
	final ForumPublishHDActivity activity;

	PostDialogCloseCallback(ForumPublishHDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.postdialog.dismiss();
		activity.finish();
	}
}
