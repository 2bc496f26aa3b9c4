/*
 * View action listener that opens the shop list's top navigation popup through
 * showTopNavMenuPopWindow; the view and params are ignored.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class FindShopListNavClickListener implements ViewActionListener {

	final FindShopListActivity activity;
	FindShopListNavClickListener(FindShopListActivity activity){
		this.activity=activity;
	}
	@Override
	public void onAction(View v, Object... params) {

		activity.showTopNavMenuPopWindow();
	}

}
