/*
 * Action callback that only dismisses ForumPublishVoteActivity's dialog and leaves the screen
 * open.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class VoteDialogDismissCallback implements ActionCallback {
	final ForumPublishVoteActivity activity;

	VoteDialogDismissCallback(ForumPublishVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.dismiss();
	}
}
