/*
 * Key listener for the failed-upload dialog: returning true for the back key marks that event
 * consumed, so the dialog stays open, while other keys pass through.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 上传失败对话框：吃掉返回键
 */
class PostDialogKeyListener implements DialogInterface.OnKeyListener {

	final OneShoppingPublishCommentActivity activity;

	PostDialogKeyListener(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 返回键不关闭对话框，必须选择重传或放弃
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
