/*
 * Holds the single medal image view of one MedalsAdapter row for reuse.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.widget.ImageView;

 final class MedalViewHolder
{

	
	final MedalsAdapter adapter;
	ImageView imageView;

    MedalViewHolder(MedalsAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
	
	
}
