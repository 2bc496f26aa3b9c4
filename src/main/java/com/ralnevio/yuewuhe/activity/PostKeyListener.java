/*
 * Key handler for the upload-failure dialog.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 上传失败提示框：屏蔽返回键，只能选重新上传或放弃
 */
class PostKeyListener implements DialogInterface.OnKeyListener {
	final EvaluateOrderActivity activity;

	PostKeyListener(EvaluateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true for Back, on both press and release, consumes it so the dialog stays
		// open; other keys return false.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
