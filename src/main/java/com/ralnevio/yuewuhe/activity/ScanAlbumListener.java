/*
 * Title bar action for the scan screen: a tap calls pickFromAlbum on the owning
 * ScanCaptureActivity, which opens the gallery picker.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

/**
 * 扫一扫标题栏右边：从相册选二维码图片
 */
class ScanAlbumListener implements ViewActionListener {

	final ScanCaptureActivity activity;

	ScanAlbumListener(ScanCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v, Object... params) {
		activity.pickFromAlbum();
	}
}
