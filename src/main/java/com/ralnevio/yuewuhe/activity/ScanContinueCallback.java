/*
 * The result dialog's continue button: calls continueScan, which clears the kept text and starts
 * another single camera decode.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 扫描结果框的"继续扫描"
 */
class ScanContinueCallback implements ActionCallback {

	final ScanCaptureActivity activity;

	ScanContinueCallback(ScanCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.continueScan();
	}
}
