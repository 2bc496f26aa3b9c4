/*
 * Background thread that decodes one image for ImageLoader, caches it under cacheKey and delivers
 * it to the callback through the loader's handler. ThumbnailCallback reads its fields afterwards.
 */
package com.ralnevio.yuewuhe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.activity.SelPicDictionaryActivity;

class ThumbnailTask extends Thread {
    final ImageLoader loader;
    final boolean fromFile;
    final String localPath;
    final String remotePath;
    final String cacheKey;
    final ImageCallback callback;
    final ImageView imageView;
    Bitmap bitmap;

    ThumbnailTask(ImageLoader loader, boolean fromFile, String localPath,
	    String remotePath, String cacheKey, ImageCallback callback,
	    ImageView imageView) {
	this.loader = loader;
	this.fromFile = fromFile;
	this.localPath = localPath;
	this.remotePath = remotePath;
	this.cacheKey = cacheKey;
	this.callback = callback;
	this.imageView = imageView;
    }

    @Override
    public void run() {
	try {
	    // A local file is tried at full size first, falling back to a downsampled decode of
	    // remotePath as a file path; any exception is swallowed, leaving the bitmap null.
	    if (this.fromFile) {
		this.bitmap = BitmapFactory.decodeFile(this.localPath);
		if (this.bitmap == null)
		    this.bitmap = this.loader
			    .decodeSampledBitmap(this.remotePath);
	    } else {
		this.bitmap = this.loader.decodeSampledBitmap(this.remotePath);
	    }
	} catch (Exception e) {
	}
	if (bitmap == null) {
	    // A null result is replaced by SelPicDictionaryActivity.bimap, which is what then gets
	    // cached and delivered.
	    bitmap = SelPicDictionaryActivity.bimap;
	}
	Log.e(loader.tag, "-------thumb------" + bitmap);
	loader.putBitmap(this.cacheKey, this.bitmap);
	if (this.callback != null)
	    this.loader.handler.post(new ThumbnailCallback(this));
    }
}
