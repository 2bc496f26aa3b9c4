/*
 * Handles the give-up choice of the failed-upload dialog by dismissing that dialog and closing the
 * comment page without retrying the upload.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 上传失败对话框的“放弃”
 */
class PostCancelListener implements ActionCallback {

	final OneShoppingPublishCommentActivity activity;

	PostCancelListener(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		// 放弃重传：晒单已提交，图片留在上传任务里，关闭晒单页
		activity.postdialog.dismiss();
		activity.finish();
	}
}
