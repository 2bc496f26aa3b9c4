/*
 * Clears the activity's progress-dialog reference once that dialog is dismissed, so the upload
 * progress callbacks, which check it for null, stop writing to a closed dialog.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.DialogInterface;

/**
 * 提交中对话框关闭
 */
class ProcessDialogDismissListener implements DialogInterface.OnDismissListener {

	final OneShoppingPublishCommentActivity activity;

	ProcessDialogDismissListener(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// 提交中对话框关闭后不再跟踪上传进度的显示
		activity.processDiaolog = null;
	}
}
