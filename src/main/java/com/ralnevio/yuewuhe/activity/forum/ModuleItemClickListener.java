/*
 * Opens the post list for the category tapped in the category popup, after first handing that
 * category to the fragment.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;

/**
 * 版块选择弹窗里点击一个版块：打开该版块的帖子列表
 */
class ModuleItemClickListener implements AdapterView.OnItemClickListener {

	final IndexForumNewFragment fragment;

	ModuleItemClickListener(IndexForumNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the application's shared category list directly, so the popup must list
		// those categories in the same order.
		AppForumCategoryEntity category = BaseApplication.getInstance().getHomeResultBean().getmForumCategory()
				.get(position);
		fragment.onSelectTypeListener(category);
		ForumPostMainActivity.launcher(fragment.getActivity(), category);
	}
}
