/*
 * Caches the image, title, sale count and two price views of one product row.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.widget.ImageView;
import android.widget.TextView;

class FindProductItemHolder {
	ImageView image;
	TextView titleView;
	TextView saleCountView;
	TextView priceView;
	TextView couponPriceView;
}
