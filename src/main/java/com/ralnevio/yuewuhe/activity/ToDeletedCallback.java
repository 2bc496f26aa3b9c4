/*
 * On confirmation, passes the loaded post's numeric id to admindeletethread. It is skipped while
 * forumDetail is null.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 版主确认删除帖子
 */
class ToDeletedCallback implements ActionCallback {

	final ForumDetailActivity activity;

	ToDeletedCallback(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		if (activity.forumDetail == null) {
			return;
		}
		activity.admindeletethread(activity.forumDetail.getId());
	}
}
