/*
 * Keeps one list row's icon, title and description view references.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ServiceListViewHolder {
	ImageView icon;
	TextView title;
	TextView desc;
}
