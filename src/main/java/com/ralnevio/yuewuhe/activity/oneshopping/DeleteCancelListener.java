/*
 * Works through the activity's shared dialog field, which must already hold the shown dialog when
 * this callback runs.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 放弃晒单对话框的“取消”
 */
class DeleteCancelListener implements ActionCallback {

	final OneShoppingPublishCommentActivity activity;

	DeleteCancelListener(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		// 取消只关掉对话框，继续编辑
		activity.dialog.dismiss();
	}
}
