/*
 * Caches the icon, name and arrow views of one subcategory list row.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.widget.ImageView;
import android.widget.TextView;

class CommodityTypeViewHolder {
	ImageView headIcon;
	TextView nameView;
	ImageView arrowView;
}
