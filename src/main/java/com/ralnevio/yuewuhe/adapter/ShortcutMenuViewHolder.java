/*
 * Caches one home shortcut cell's icon, badge and name views, kept as the view tag for reuse.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShortcutMenuViewHolder {
	ImageView icon;
	ImageView flagImage;
	TextView nameText;
}
