/*
 * Caches the image and status text views of one TaskImageAdapter cell on that cell's tag.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {
	public ImageView imageView;
	public TextView statusText;
	final TaskImageAdapter owner;

	ImageTextHolder(TaskImageAdapter owner) {
		this.owner = owner;
	}
}
