/*
 * Back action for ForumCommentDetailActivity: when isUpdateInfo returns true it shows the dialog
 * from showDelDialog, otherwise it finishes the activity at once.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class CommentDetailBackCallback implements BackClickListener {
	final ForumCommentDetailActivity activity;

	CommentDetailBackCallback(ForumCommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view, Object... args) {
		if (activity.isUpdateInfo()) {
			activity.showDelDialog();
		} else {
			activity.finish();
		}
	}
}
