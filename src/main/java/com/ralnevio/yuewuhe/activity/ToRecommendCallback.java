/*
 * Calls admincfgthread with type 1 and the opposite of the post's recommend value: 0 becomes 1,
 * and anything else becomes 0. It is skipped if the detail is not loaded.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 版主确认推荐/取消推荐(admincfgthread 类型 1)
 */
class ToRecommendCallback implements ActionCallback {

	final ForumDetailActivity activity;

	ToRecommendCallback(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		if (activity.forumDetail == null) {
			return;
		}
		activity.admincfgthread(activity.forumDetail.getId(), 1, activity.forumDetail.getRecommend() == 0 ? 1 : 0);
	}
}
