/*
 * After a post type is picked in the dialog, opens the publish screen for the fragment's current
 * category. When no category is chosen, or "全部" (id 0) is chosen, the first category with a
 * non-zero id from the application's list is used instead.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.adapter.forum.ScreenTypeSelectListener;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.view.dialog.ScreenTypeDialog;

import java.util.List;

/**
 * 论坛首页"发帖"：选了帖子类型后在当前选中的版块(没有时为第一个非"全部"的版块)发帖
 */
class PutPostCallback implements ScreenTypeSelectListener {

	final IndexForumNewFragment fragment;
	final ScreenTypeDialog dialog;

	PutPostCallback(IndexForumNewFragment fragment, ScreenTypeDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onScreenTypeSelected(int position) {
		AppForumCategoryEntity category = fragment.mCategoryEntity;
		// Example: with no category chosen and app categories [0, 7, 9], the post goes to category
		// 7. If there is no non-zero category, null is passed.
		if (category == null || category.getId() == 0) {
			category = null;
			List<AppForumCategoryEntity> categories = BaseApplication.getInstance().getHomeResultBean()
					.getmForumCategory();
			if (categories != null) {
				for (AppForumCategoryEntity entity : categories) {
					if (entity.getId() != 0) {
						category = entity;
						break;
					}
				}
			}
		}
		// position is the post type chosen in the dialog.
		ForumPublishLauncher.launch(fragment.getActivity(), position, category);
	}
}
