/*
 * Action callback that dismisses ForumPublishVoteActivity's postdialog and then finishes the
 * activity, in that order.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class VotePostDialogCloseCallback implements ActionCallback {
	final ForumPublishVoteActivity activity;

	VotePostDialogCloseCallback(ForumPublishVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.postdialog.dismiss();
		activity.finish();
	}
}
