/*
 * Opens the publish screen with the post type picked in the dialog and the category this listener
 * was built for.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.adapter.forum.ScreenTypeSelectListener;
import com.ralnevio.yuewuhe.view.dialog.ScreenTypeDialog;

/**
 * 全部分类里选了版块、再选了帖子类型：在该版块发帖
 */
class PutPostSelectListener implements ScreenTypeSelectListener {

	final ForumMainAllTypeActivity activity;
	final ScreenTypeDialog dialog;
	final int position;

	PutPostSelectListener(ForumMainAllTypeActivity activity, ScreenTypeDialog dialog, int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onScreenTypeSelected(int type) {
		// The position given at construction indexes the activity's categoryList; type comes from
		// the dialog.
		ForumPublishLauncher.launch(activity, type, activity.categoryList.get(position));
	}
}
