/*
 * On confirmation, calls adminForBid with the post's type id and author id. It passes 1 when
 * getForbid_flag_owner is 0 and 0 otherwise, and does nothing before the detail has loaded.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 版主确认在本版块禁言/解禁发帖人
 */
class ToBannedCallback implements ActionCallback {

	final ForumDetailActivity activity;

	ToBannedCallback(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		if (activity.forumDetail == null) {
			return;
		}
		activity.adminForBid(activity.forumDetail.getType_id(), String.valueOf(activity.forumDetail.getUserid()),
				activity.forumDetail.getForbid_flag_owner() == 0 ? 1 : 0);
	}
}
