/*
 * Dismiss listener for a ForumPublishVoteActivity dialog. Its onDismiss body is empty, so closing
 * the dialog triggers nothing.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.DialogInterface;

class PublishVoteDismissListener implements DialogInterface.OnDismissListener {
	final ForumPublishVoteActivity activity;

	PublishVoteDismissListener(ForumPublishVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
