package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one group-purchase cell; shopName and saleCount are set only for the list
 * layout.
 */
class GroupPurchaseViewHolder {

	ImageView image;

	TextView title;

	TextView couponPrice;
	TextView price;
	TextView shopName;
	TextView saleCount;

}
