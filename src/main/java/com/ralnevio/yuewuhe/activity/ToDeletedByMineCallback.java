/*
 * On confirmation, passes the loaded post's id, converted to a string, to mydeletethread. It does
 * nothing while forumDetail is still null.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 发帖人确认删除自己的帖子
 */
class ToDeletedByMineCallback implements ActionCallback {

	final ForumDetailActivity activity;

	ToDeletedByMineCallback(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		if (activity.forumDetail == null) {
			return;
		}
		activity.mydeletethread(String.valueOf(activity.forumDetail.getId()));
	}
}
