/*
 * Shows one image and returns its largest centred square, taken from the source bitmap's own
 * pixels rather than from the view's scaled display.
 */
package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁剪图片的视图：显示一张图，裁剪框是图中居中的最大正方形
 */
public class CropImageView extends ImageView {

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @return 裁剪框内的图片；没有图片时为 null
	 */
	public Bitmap getCroppedBitmap() {
		Drawable drawable = getDrawable();
		// Only bitmap drawables can be cropped; a null drawable or any other drawable type gives
		// null.
		if (!(drawable instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap source = ((BitmapDrawable) drawable).getBitmap();
		int side = Math.min(source.getWidth(), source.getHeight());
		// Example: a 400x300 source gives side 300 and offsets (50, 0); odd differences round
		// down, so 301x300 uses x offset 0.
		return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
	}
}
