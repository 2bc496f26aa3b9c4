/*
 * Forwards a click to holder.listener.onItemClick with the position fixed at construction, and
 * does nothing while that listener is null. A rebound row therefore needs a new instance.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.view.View;

class PositionClickListener implements android.view.View.OnClickListener
	{
		final ItemActionListener holder;
		final int position;
		PositionClickListener(ItemActionListener holder,int position)
		{
			this.holder = holder;
			this.position = position;
		}
		@Override
		public void onClick(View v)
		{

			if(holder.listener !=null)
            {
				holder.listener.onItemClick(position);
            }
		}
		
	}
