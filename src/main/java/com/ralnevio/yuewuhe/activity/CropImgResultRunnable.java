/*
 * Runs on the UI thread after a successful save. It closes the progress dialog, returns the saved
 * file path with RESULT_OK under "RESULT_DATA_FILEPATH", and finishes the crop activity.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.content.Intent;

class CropImgResultRunnable implements Runnable {
	final CropImgSaveThread thread;
	final StringBuffer buffer;

	CropImgResultRunnable(CropImgSaveThread thread, StringBuffer buffer) {
		this.thread = thread;
		this.buffer = buffer;
	}

	@Override
	public void run() {
		thread.listener.activity.cancelProgressDialog();
		Intent intent = new Intent();
		intent.putExtra("RESULT_DATA_FILEPATH", buffer.toString());
		
		thread.listener.activity.setResult(Activity.RESULT_OK,intent);
		
		thread.listener.activity.finish();
	}
}
