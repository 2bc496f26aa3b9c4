/*
 * Caches one KeFu row's avatar, name and send-message views, so recycled rows skip the view
 * lookups.
 */
package com.ralnevio.yuewuhe.adapter;

import android.widget.TextView;

import com.ralnevio.yuewuhe.view.CircleImageView;

class KeFuViewHolder {
	CircleImageView avatar;
	TextView nameText;
	TextView sendMsgText;
	final KeFuAdapter adapter;
	
	KeFuViewHolder(KeFuAdapter adapter) {
		this.adapter = adapter;
	}
}
