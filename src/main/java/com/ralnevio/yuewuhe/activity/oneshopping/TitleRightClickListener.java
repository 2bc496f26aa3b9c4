/*
 * Forwards the submit press of the comment page title bar to the activity's commitComment; the
 * view and extra parameters are ignored.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

/**
 * 晒单标题栏“提交”
 */
class TitleRightClickListener implements ViewActionListener {

	final OneShoppingPublishCommentActivity activity;

	TitleRightClickListener(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v, Object... params) {
		activity.commitComment();
	}
}
