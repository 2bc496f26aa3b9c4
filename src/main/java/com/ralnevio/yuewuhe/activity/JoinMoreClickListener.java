/*
 * Opens the full sign-up record list for the forum post held in the activity's forumId.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.activity.forum.ForumJoinUserRecordActivity;

/**
 * 活动帖详情里"更多"：查看全部报名记录
 */
class JoinMoreClickListener implements View.OnClickListener {

	final ForumDetailActivity activity;

	JoinMoreClickListener(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// forumId is read at click time, so it uses the activity's current value.
		ForumJoinUserRecordActivity.launcher(activity, activity.forumId);
	}
}
