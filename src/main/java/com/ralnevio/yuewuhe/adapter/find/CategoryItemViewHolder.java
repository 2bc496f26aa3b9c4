/*
 * Caches the container, icon, name and arrow views of one category list row, stored in the row's
 * tag.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CategoryItemViewHolder {
	RelativeLayout itemParent;
	ImageView headIcon;
	TextView nameView;
	ImageView arrowView;
}
