/*
 * Gives up after a failed upload: dismisses the activity's postdialog and finishes the evaluation
 * page, with no retry.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 评价图片上传失败后放弃：关闭提示框和评价页(失败的任务留在上传任务列表里)
 */
class PostCancelListener implements ActionCallback {
	final EvaluateOrderActivity activity;

	PostCancelListener(EvaluateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.postdialog.dismiss();
		activity.finish();
	}
}
