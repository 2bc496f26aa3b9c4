/*
 * Caches the child views of one shop row, so TakeAwayOutShopAdapter looks them up once per
 * inflated row and reuses them through the row's tag.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class TakeAwayOutShopViewHolder {
	ImageView headImage;
	TextView nameText;
	RatingBar ratingBar;
	TextView salesText;
	TextView distanceText;
	TextView typeText;
	LinearLayout favorableLayout;
	View dashLine;
	ImageView closedImage;
	ImageView sendPlatformImage;
}
