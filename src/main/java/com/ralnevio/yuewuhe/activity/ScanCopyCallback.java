/*
 * The result dialog's copy button: copyResult puts the kept text on the clipboard, shows a toast,
 * then restarts camera decoding.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 扫描结果框的"复制"：复制扫到的文字，继续扫描
 */
class ScanCopyCallback implements ActionCallback {

	final ScanCaptureActivity activity;

	ScanCopyCallback(ScanCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.copyResult();
	}
}
