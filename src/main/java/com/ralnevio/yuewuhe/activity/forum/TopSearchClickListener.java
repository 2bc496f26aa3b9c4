/*
 * Opens the post search screen from the forum home fragment.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Intent;
import android.view.View;

/**
 * 论坛首页右上角搜索：打开帖子搜索
 */
class TopSearchClickListener implements View.OnClickListener {

	final IndexForumNewFragment fragment;

	TopSearchClickListener(IndexForumNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ForumSearchPostActivity.class);
		fragment.startActivity(intent);
	}
}
