/*
 * Plain holder of two row views with no logic of its own; whoever creates it fills both fields.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * SelectableConditionAdapter 一行的控件：名称和选中标记，存在行的 tag 里
 */
class ShopItemHolder {
	TextView titleView;
	ImageView imageView;
}
