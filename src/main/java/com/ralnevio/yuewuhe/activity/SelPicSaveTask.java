/*
 * For each chosen image, decodes a downsampled bitmap, rotates it by its EXIF degree, and writes
 * two JPEGs at quality 85 into the app's storage directory. One is scaled so its long side is at
 * most 1280, the other is a thumbnail at most 200. Only images that decode and get both files
 * written are added to saved, paths and thumbPaths, which keeps those three lists aligned by
 * index. onPostExecute hands them to the activity on the main thread.
 */
package com.ralnevio.yuewuhe.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.data.entity.ImageItem;
import com.ralnevio.yuewuhe.storage.FilePathUtils;
import com.ralnevio.yuewuhe.storage.StorageManager;
import com.ralnevio.yuewuhe.utils.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 在后台把选中的图片压缩保存到应用的图片目录：上传用的图(长边至多 IMAGE_SIZE，按 EXIF 转正)
 * 和缩略图(长边至多 THUMB_SIZE)，都是 JPEG。读不出的图片跳过。
 */
class SelPicSaveTask extends AsyncTask<Void, Void, Void> {
	private static final int IMAGE_SIZE = 1280;
	private static final int THUMB_SIZE = 200;

	final SelPicDictionaryActivity activity;
	final List<ImageItem> images;
	final List<ImageItem> saved = new ArrayList<ImageItem>();
	final List<String> paths = new ArrayList<String>();
	final List<String> thumbPaths = new ArrayList<String>();

	SelPicSaveTask(SelPicDictionaryActivity activity, List<ImageItem> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The directory comes from StorageManager. mkdirs is called on every run so the first save
		// also works when the folder does not exist yet.
		String dir = StorageManager.getInstance(activity).getStorageInfo().getPath();
		new File(dir).mkdirs();
		// One timestamp per run plus the loop index keeps names unique within a batch, for example
		// "sel_<time>_0.jpg" and "sel_<time>_0_thumb.jpg".
		long now = System.currentTimeMillis();
		for (int i = 0; i < images.size(); i++) {
			ImageItem item = images.get(i);
			// decodeSampledFile is given the 1280 bound as its target; scale then trims whatever
			// size it returns.
			Bitmap bitmap = BitmapUtils.decodeSampledFile(item.getImagePath(), new ImageSize(IMAGE_SIZE, IMAGE_SIZE));
			if (bitmap == null) {
				continue;
			}
			int degree = BitmapUtils.readDegree(item.getImagePath());
			// Only a positive degree causes a rotation; 0 keeps the decoded bitmap as it is.
			if (degree > 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(degree);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			String path = FilePathUtils.joinPath(dir, "sel_" + now + "_" + i + ".jpg");
			String thumbPath = FilePathUtils.joinPath(dir, "sel_" + now + "_" + i + "_thumb.jpg");
			try {
				// Both files come from the same rotated bitmap. If the thumbnail write fails, the
				// large file is already on disk, but the image is still left out of the results.
				write(scale(bitmap, IMAGE_SIZE), path);
				write(scale(bitmap, THUMB_SIZE), thumbPath);
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			item.setThumbnailPath(thumbPath);
			saved.add(item);
			paths.add(path);
			thumbPaths.add(thumbPath);
		}
		return null;
	}

	private static Bitmap scale(Bitmap bitmap, int maxSide) {
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Bitmaps already within the bound are returned as they are and never scaled up.
		if (longSide <= maxSide) {
			return bitmap;
		}
		// For example, a 2560x1440 bitmap with a limit of 1280 gives ratio 0.5 and 1280x720. With
		// a limit of 200 it gives ratio 0.078125 and 200x113, because 112.5 rounds up. Math.max(1,
		// …) keeps very thin images at least one pixel across.
		float ratio = (float) maxSide / longSide;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
	}

	private static void write(Bitmap bitmap, String path) throws IOException {
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} finally {
			// Closed in finally, so the file is released even when compress throws.
			out.close();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.onImagesSaved(saved, paths, thumbPaths);
	}
}
