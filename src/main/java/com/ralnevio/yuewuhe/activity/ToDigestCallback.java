/*
 * On confirmation, calls admincfgthread with type 2 and the flipped isTop value: 1 when it is 0,
 * otherwise 0. It is skipped while forumDetail is null.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 版主确认加精/取消加精(置顶标记 isTop，admincfgthread 类型 2)
 */
class ToDigestCallback implements ActionCallback {

	final ForumDetailActivity activity;

	ToDigestCallback(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		if (activity.forumDetail == null) {
			return;
		}
		activity.admincfgthread(activity.forumDetail.getId(), 2, activity.forumDetail.getIsTop() == 0 ? 1 : 0);
	}
}
