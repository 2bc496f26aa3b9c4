/*
 * Caches the title and icon views of one CommonPopAdapter row so recycled rows skip findViewById.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.widget.ImageView;
import android.widget.TextView;

 final class ConditionViewHolder
{

	
	final CommonPopAdapter adapter;
	TextView title;
	ImageView icon;
    ConditionViewHolder(CommonPopAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
	
	
	
	
}
