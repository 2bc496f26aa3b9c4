/*
 * Handles a tap on a post's reply count in the forum home list: it opens the reply screen for that
 * post, or the login screen when no one is logged in.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Intent;

import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.OnPositionClickListener;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

/**
 * 论坛首页列表点击回复数：回复该帖(未登录时先登录)
 */
class PostCommentClickListener implements OnPositionClickListener {

	final ForumMainFragment fragment;

	PostCommentClickListener(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositionClick(int position) {
		// After logging in, the user has to tap again; the reply screen is not opened
		// automatically.
		if (fragment.mAppcation.getLoginBean() == null) {
			fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
			return;
		}
		// position indexes the fragment's forumBBsList directly.
		ForumBBsListBean bean = fragment.forumBBsList.get(position);
		ForumReplyMainPostActivity.launcher(fragment.getActivity(), bean.id + "");
	}
}
