/*
 * Opens the detail screen's extra options when the more button is clicked, passing mTitleBarLayout
 * to showMoreItem.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.OnViewClickListener;

class HouseDetailMoreListener implements OnViewClickListener {
	final HouseDetailActivity activity;
	
	HouseDetailMoreListener(HouseDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view, Object... o) {
		activity.showMoreItem(activity.mTitleBarLayout);
	}
}
