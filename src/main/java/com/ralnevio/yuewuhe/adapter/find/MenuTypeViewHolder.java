package com.ralnevio.yuewuhe.adapter.find;

import android.view.View;
import android.widget.TextView;

/**
 * Holds a row's views, so recycled rows skip the findViewById lookups.
 */
class MenuTypeViewHolder {

	TextView nameText;
	View rightDivider;
	View bottomDivider;
}
