/*
 * Menu-item callback holding a FindJumpShopActivity reference; onMenuItemClick takes no action and
 * returns false for every item and position.
 */
package com.ralnevio.yuewuhe.activity.find;

import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;

class FindJumpShopMenuListener implements MenuItemCallback {

	final FindJumpShopActivity  activity;
	FindJumpShopMenuListener(FindJumpShopActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onMenuItemClick(OMenuItem menuItem, int position) {
		return false;
	}

}
