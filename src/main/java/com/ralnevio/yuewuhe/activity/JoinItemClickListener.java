/*
 * Opens the forum home page of the sign-up user tapped in an event post's detail, taking that user
 * from the detail entity's join list by row position.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.data.forum.ForumDetailEntity;
import com.ralnevio.yuewuhe.data.forum.ForumJoinUserEntity;

/**
 * 活动帖详情里点击一个报名用户：打开他的论坛主页
 */
class JoinItemClickListener implements AdapterView.OnItemClickListener {

	final ForumDetailActivity activity;
	final ForumDetailEntity detailEntity;

	JoinItemClickListener(ForumDetailActivity activity, ForumDetailEntity detailEntity) {
		this.activity = activity;
		this.detailEntity = detailEntity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position must line up with the join list order, so the list this listener is set on
		// must show this same list.
		ForumJoinUserEntity user = detailEntity.getJoin_list().get(position);
		ForumSelfActivity.launcher(activity, user.getUserid(), user.getNickname());
	}
}
