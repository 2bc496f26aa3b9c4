/*
 * Queries the external media store for each image's id, file path and bucket name, newest first,
 * and groups the rows into an insertion-ordered map keyed by album name. Because rows arrive
 * newest first, both the albums and the images inside each album come out in that order. The
 * result reaches onAlbumsLoaded on the main thread unless the screen is already finishing.
 */
package com.ralnevio.yuewuhe.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ralnevio.yuewuhe.data.entity.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在后台读媒体库里的图片，按所在相册(目录名)分组，最近添加的在前；文件已不存在的跳过
 */
class SelPicLoadTask extends AsyncTask<Void, Void, Map<String, List<ImageItem>>> {
	final SelPicDictionaryActivity activity;

	SelPicLoadTask(SelPicDictionaryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Map<String, List<ImageItem>> doInBackground(Void... params) {
		Map<String, List<ImageItem>> albums = new LinkedHashMap<String, List<ImageItem>>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor gives an empty map, which the screen shows as its empty state.
		if (cursor == null) {
			return albums;
		}
		try {
			while (cursor.moveToNext()) {
				// Indexes 0, 1 and 2 follow the order of the columns array above; reordering that
				// array changes what each getString reads.
				String path = cursor.getString(1);
				// Rows whose file is gone from disk are dropped, so no album is made up only of
				// missing files.
				if (path == null || !new File(path).exists()) {
					continue;
				}
				String bucket = cursor.getString(2);
				if (bucket == null) {
					// Without a bucket name, the parent folder's name is used instead; for
					// example, a file in a folder named "Camera" goes into the "Camera" album.
					bucket = new File(path).getParentFile().getName();
				}
				ImageItem item = new ImageItem();
				item.setImageId(cursor.getString(0));
				item.setImagePath(path);
				List<ImageItem> images = albums.get(bucket);
				if (images == null) {
					images = new ArrayList<ImageItem>();
					albums.put(bucket, images);
				}
				images.add(item);
			}
		} finally {
			// Closed in finally so that an exception in the middle of the loop still releases the
			// cursor.
			cursor.close();
		}
		return albums;
	}

	@Override
	protected void onPostExecute(Map<String, List<ImageItem>> albums) {
		if (!activity.isFinishing()) {
			activity.onAlbumsLoaded(albums);
		}
	}
}
