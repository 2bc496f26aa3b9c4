/*
 * Row view references that RecruitAdapter keeps as the row tag, so recycled rows skip lookups.
 */
package com.ralnevio.yuewuhe.adapter.recruit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RecruitViewHolder {
	ImageView image;
	TextView title;
	TextView company;
	TextView address;
	View container;
}
