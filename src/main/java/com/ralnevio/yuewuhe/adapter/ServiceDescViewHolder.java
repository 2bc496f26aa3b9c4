/*
 * Caches a service description cell's icon, title and description views.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ServiceDescViewHolder {
	ImageView icon;
	TextView title;
	TextView desc;
}
