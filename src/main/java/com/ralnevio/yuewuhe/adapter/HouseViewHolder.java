package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the image, title, price and area views of one house row.
 */
class HouseViewHolder {

	ImageView image;
	TextView title;
	TextView price;
	TextView area;

}
