/*
 * Shows images in views from a soft-reference cache keyed by localPath, or by remotePath when
 * localPath is empty. displayImage serves a live cache entry at once. Otherwise it sets a
 * placeholder and starts a ThumbnailTask thread. That thread decodes the image, stores it through
 * putBitmap and posts the callback to handler, so callbacks from loads run on the thread that
 * built this loader.
 */
package com.ralnevio.yuewuhe.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片异步载入工具
 * 
 */
public class ImageLoader extends Activity {
    public Handler handler = new Handler();
    public final String tag = getClass().getSimpleName();
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;

    public ImageLoader() {
	this.bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    }

    /**
     * 自动缩放图片
     */
    public Bitmap decodeSampledBitmap(String path) throws IOException {
	BufferedInputStream fis = new BufferedInputStream(new FileInputStream(
		new File(path)));
	BitmapFactory.Options options = new BitmapFactory.Options();
	// The first pass reads only the dimensions; the stream is then closed and reopened because
	// this decode consumes it.
	options.inJustDecodeBounds = true;
	BitmapFactory.decodeStream(fis, null, options);
	fis.close();

	int sampleSize = 0;
	int maxSize = 256;
	// Finds the smallest shift that brings both sides to 256 or less; e.g. 1000x600 stops at 2
	// (250x150), giving an inSampleSize of 4 below.
	while (options.outWidth >> sampleSize > maxSize
		|| options.outHeight >> sampleSize > maxSize) {
	    sampleSize++;
	}
	fis = new BufferedInputStream(new FileInputStream(new File(path)));
	options.inSampleSize = (int) Math.pow(2.0D, sampleSize);
	options.inJustDecodeBounds = false;
	Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
	fis.close();
	return bitmap;
    }

    public HashMap<String, SoftReference<Bitmap>> getBitmapCache() {
	return this.bitmapCache;
    }

    public void displayImage(ImageView imageView, String localPath,
	    String remotePath, ImageCallback callback) {

	final String cacheKey;
	final boolean fromFile;

	if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(remotePath)) {
	    Log.e(tag, "no paths pass in");
	    return;
	} else if (!TextUtils.isEmpty(localPath)) {
	    cacheKey = localPath;
	    fromFile = true;
	} else {
	    if (!TextUtils.isEmpty(remotePath)) {
		cacheKey = remotePath;
		fromFile = false;
	    } else
		return;
	}

	if (this.bitmapCache.containsKey(cacheKey)) {
	    SoftReference<Bitmap> softReference = this.bitmapCache
		    .get(cacheKey);
	    // The soft reference may have been cleared under memory pressure; a null falls through to
	    // a reload that overwrites the entry.
	    Bitmap bitmap = softReference.get();
	    if (bitmap != null) {
		if (callback != null)
		    callback.onImageLoaded(imageView, bitmap, remotePath);
		imageView.setImageBitmap(bitmap);
		Log.d(this.tag, "hit cache");
		return;
	    }
	}

	// The task's bitmap never reaches the view directly: only the callback, if given, can show it,
	// otherwise the bitmap just fills the cache for a later call.
	imageView.setImageResource(R.drawable.cs_pub_default_pic);
	new ThumbnailTask(this, fromFile, localPath, remotePath, cacheKey,
		callback, imageView).start();
    }

    public void putBitmap(String key, Bitmap bitmap) {
	if ((!TextUtils.isEmpty(key)) && (bitmap != null))
	    this.bitmapCache.put(key, new SoftReference<Bitmap>(bitmap));
    }

}
