package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the image and the two price views of one limited-time cell.
 */
class LimitTimeViewHolder {

	ImageView image;
	
	TextView price;
	
	TextView timePrice;
	
}
