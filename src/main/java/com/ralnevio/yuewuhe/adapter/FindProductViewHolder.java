/*
 * Holds the image, value and price-label views of one product cell.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FindProductViewHolder {

	ImageView image;

	TextView value;
	TextView priceName;
}
