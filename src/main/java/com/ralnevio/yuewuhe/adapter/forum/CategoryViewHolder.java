/*
 * Caches the title and icon views of one category row so CategoryAdapter need not look them up
 * again when the row is reused.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.widget.ImageView;
import android.widget.TextView;

 final class CategoryViewHolder
{

	
	final CategoryAdapter adapter;
	TextView title;
	ImageView icon;
    CategoryViewHolder(CategoryAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
	
	
	
	
}
