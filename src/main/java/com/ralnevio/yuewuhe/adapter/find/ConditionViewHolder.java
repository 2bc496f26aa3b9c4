/*
 * Holds one row's title view and check icon, found once at inflation.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.widget.ImageView;
import android.widget.TextView;

class ConditionViewHolder {

	 TextView nameText;
	 ImageView checkIcon;
	
}
