/*
 * Handles a tap on a pinned-post row by opening that post's detail page; the row's tag holds the
 * post entity.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.data.forum.ForumTopBBsEntity;

/**
 * 置顶帖一行(标记为该置顶帖)点击：打开帖子详情
 */
class StickClickListener implements View.OnClickListener {

	final ForumMainFragment fragment;

	StickClickListener(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ForumTopBBsEntity entity = (ForumTopBBsEntity) v.getTag();
		// A row with no tag is ignored.
		if (entity != null) {
			ForumDetailActivity.launcher(fragment.mContext, entity.id + "", entity.type_id);
		}
	}
}
