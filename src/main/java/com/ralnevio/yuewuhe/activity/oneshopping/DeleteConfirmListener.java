/*
 * Dismisses the shared dialog before finishing, so the dialog is not left attached to a closing
 * activity.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 放弃晒单对话框的“确定”：关闭晒单页
 */
class DeleteConfirmListener implements ActionCallback {

	final OneShoppingPublishCommentActivity activity;

	DeleteConfirmListener(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.dismiss();
		activity.finish();
	}
}
