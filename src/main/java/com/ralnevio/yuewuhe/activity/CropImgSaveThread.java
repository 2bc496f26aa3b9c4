/*
 * Background thread that takes the cropped bitmap and writes it as a PNG named by the current
 * timestamp under the storage root. It then posts a result runnable, or an error runnable if
 * anything throws, back to the UI thread.
 */
package com.ralnevio.yuewuhe.activity;

import android.graphics.Bitmap;

import com.ralnevio.yuewuhe.storage.FilePathUtils;
import com.ralnevio.yuewuhe.storage.StorageManager;

class CropImgSaveThread extends Thread {
	final CropImgConfirmListener listener;
	CropImgSaveThread(CropImgConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			Bitmap croppedBitmap = listener.activity.cropImageView.getCroppedBitmap();

			
			// Millisecond timestamp names keep successive crops from overwriting each other unless
			// two saves start in the same millisecond.
			final String pathName = System.currentTimeMillis() + ".png";
			StringBuffer storePath = new StringBuffer();
			String rootPath = StorageManager.getInstance(listener.activity).getStorage().getRootPath();
			String cacheFilePath = FilePathUtils.createFilePath(rootPath, pathName);

			listener.activity.writeBitmapToFile(croppedBitmap, cacheFilePath, 100);
			storePath.append(cacheFilePath);
			listener.activity.runOnUiThread(
					new CropImgResultRunnable(this, storePath));
		} catch (Exception e) {
			listener.activity.runOnUiThread(new CropImgErrorRunnable(this));
		}
	}
}
