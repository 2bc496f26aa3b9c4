/*
 * Action callback that dismisses ForumPublishVoteActivity's dialog and then finishes the activity,
 * in that order.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class VoteDialogFinishCallback implements ActionCallback {
	final ForumPublishVoteActivity activity;

	VoteDialogFinishCallback(ForumPublishVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.dismiss();
		activity.finish();
	}
}
