/*
 * Holds the text view of one recycled TimeItemAdapter row.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.widget.TextView;

class TimeItemViewHolder {
	final TimeItemAdapter adapter;
	TimeItemViewHolder(TimeItemAdapter adapter){
		this.adapter=adapter;
	}
	TextView textView;
}
