/*
 * Holds a grid cell's icon and title views, set once at inflation.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ServiceGridViewHolder {
	ImageView icon;
	TextView title;
}
