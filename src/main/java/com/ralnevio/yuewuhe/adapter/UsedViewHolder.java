/*
 * Keeps a row's image, title, area and price views for reuse.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UsedViewHolder {
	ImageView icon;
	TextView title;
	TextView area;
	TextView price;
}
