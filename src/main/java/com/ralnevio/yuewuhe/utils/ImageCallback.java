/*
 * Receives a loaded bitmap for a view, plus whatever extra values the loader passes.
 */
package com.ralnevio.yuewuhe.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract interface ImageCallback {
    public abstract void onImageLoaded(ImageView imageView,
	    Bitmap bitmap, Object... params);
}
