/*
 * Handles a click on a board in the all-boards screen: a user who is not logged in goes to login;
 * otherwise a post-type dialog is set up for that board and shown.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.view.dialog.ScreenTypeDialog;

/**
 * 全部分类里点击一个版块：选择帖子类型后在该版块发帖(未登录时先登录)
 */
class AllTypeItemClickListener implements AdapterView.OnItemClickListener {

	final ForumMainAllTypeActivity activity;

	AllTypeItemClickListener(ForumMainAllTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No login data means not logged in, so the login screen opens and no dialog is shown.
		if (activity.mAppcation.getLoginBean() == null) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			return;
		}
		ScreenTypeDialog dialog = new ScreenTypeDialog(activity);
		// The dialog is prepared with the clicked position before it is shown.
		activity.setPutPost(dialog, position);
		dialog.show();
	}
}
