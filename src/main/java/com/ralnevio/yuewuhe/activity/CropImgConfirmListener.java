/*
 * Crop confirmation handler: it shows a progress dialog, then starts a CropImgSaveThread so the
 * cropped bitmap is written to disk off the UI thread.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class CropImgConfirmListener implements ViewActionListener {
	final CropImgActivity activity;

	CropImgConfirmListener(CropImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View view, Object... params) {
			activity.showProgressDialog("正在处理图片...");
			(new CropImgSaveThread(this)).start();
	}
	
}
