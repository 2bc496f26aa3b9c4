/*
 * Forwards any view action to ForumPublishVoteActivity.publishForumVotePost and ignores both the
 * view and the arguments passed with it.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class PublishVoteCallback implements ViewActionListener {
	final ForumPublishVoteActivity activity;

	PublishVoteCallback(ForumPublishVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View view, Object... paramVarArgs) {
		activity.publishForumVotePost();
	}
}
