/*
 * Holds the text view of one recycled ScreenTypeAdapter row.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.widget.TextView;

class ScreenTypeViewHolder {
	final ScreenTypeAdapter adapter;
	ScreenTypeViewHolder(ScreenTypeAdapter adapter){
		this.adapter=adapter;
	}
	TextView textView;
}
