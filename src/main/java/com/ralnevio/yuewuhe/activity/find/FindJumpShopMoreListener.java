/*
 * Click listener that calls showMoreItem on the owning FindJumpShopActivity with that activity's
 * titleBar; the clicked view and extra params are ignored.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.OnViewClickListener;

class FindJumpShopMoreListener implements OnViewClickListener {

	final FindJumpShopActivity activity;
	
	FindJumpShopMoreListener(FindJumpShopActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v, Object... params) {
		activity.showMoreItem(activity.titleBar);
	}

}
