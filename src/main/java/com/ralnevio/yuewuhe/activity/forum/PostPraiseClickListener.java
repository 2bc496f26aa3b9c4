/*
 * Handles a tap on a post's praise count in the forum home list by opening the same detail page as
 * a row tap, with the id as a string and the type id.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.adapter.OnPositionClickListener;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

/**
 * 论坛首页列表点击赞数：打开帖子详情(在详情页点赞)
 */
class PostPraiseClickListener implements OnPositionClickListener {

	final ForumMainFragment fragment;

	PostPraiseClickListener(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPositionClick(int position) {
		// position indexes the fragment's forumBBsList directly.
		ForumBBsListBean bean = fragment.forumBBsList.get(position);
		ForumDetailActivity.launcher(fragment.mContext, bean.id + "", bean.type_id);
	}
}
