/*
 * Handles a click on a board cell of the forum home: the entry with id 0 opens the all-boards
 * screen, any other opens that board's post list.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;

/**
 * 论坛首页的版块格子：点"全部"(id 0)打开全部分类，点其它版块打开该版块的帖子列表
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final ForumMainFragment fragment;

	CategoryItemClickListener(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppForumCategoryEntity category = fragment.categoryList.get(position);
		// Id 0 is the "all" entry, not a real board, so it cannot be passed to the post list.
		if (category.getId() == 0) {
			fragment.startActivity(new Intent(fragment.getActivity(), ForumMainAllTypeActivity.class));
		} else {
			ForumPostMainActivity.launcher(fragment.getActivity(), category);
		}
	}
}
