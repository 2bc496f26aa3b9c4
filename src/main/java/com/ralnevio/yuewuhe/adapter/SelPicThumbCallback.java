/*
 * Image loader callback that puts a loaded bitmap into its ImageView and does nothing when either
 * one is null.
 */
package com.ralnevio.yuewuhe.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.utils.ImageCallback;

/**
 * 选图页的缩略图读出后放进对应的 ImageView
 */
class SelPicThumbCallback implements ImageCallback {

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
