/*
 * Runs when saving the cropped image has failed. It reaches the crop activity through the save
 * thread's listener, closes its progress dialog and shows a failure toast, leaving the user on the
 * crop screen.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.ui.ViewInject;

/**
 * 裁剪的图片没能保存：关掉进度框并提示，留在裁剪页
 */
class CropImgErrorRunnable implements Runnable {
	final CropImgSaveThread thread;

	CropImgErrorRunnable(CropImgSaveThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.listener.activity.cancelProgressDialog();
		ViewInject.toast(thread.listener.activity.getString(R.string.crop_img_save_failed));
	}
}
