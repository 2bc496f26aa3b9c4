/*
 * Caches one more-menu cell's icon, badge, name and layout views, kept as the view tag so recycled
 * cells skip the lookups.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShortcutMoreViewHolder {
	ImageView icon;
	ImageView flagImage;
	TextView nameText;
	RelativeLayout itemLayout;
	final ShortcutMoreAdapter adapter;

	ShortcutMoreViewHolder(ShortcutMoreAdapter adapter) {
		this.adapter = adapter;
	}
}
