/*
 * Routes a tapped detail-menu item by its type. Type 1001 calls share() and type 1009 calls
 * collection(), and both report the click as handled.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;

class HouseDetailMenuListener implements MenuItemCallback {
	final HouseDetailActivity activity;
	
	HouseDetailMenuListener(HouseDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onMenuItemClick(OMenuItem target, int index) {
		switch (target.getType()) {
		case 1001:
			activity.share();
			return true;
		case 1009:
			activity.collection();
			return true;
		default:
			break;
		}
		// Any other type returns false, so the click stays unhandled.
		return false;
	}
}
