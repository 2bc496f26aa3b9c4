/*
 * Menu callback for the merchant main screen. Item type 1001 calls activity.share() and returns
 * true. Every other type does nothing and returns false.
 */
package com.ralnevio.yuewuhe.activity.find;

import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;

class FindMerchantMainMenuListener implements MenuItemCallback {

	final FindMerchantMainActivity activity;
	FindMerchantMainMenuListener(FindMerchantMainActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onMenuItemClick(OMenuItem menuItem, int position) {
		if(menuItem.getType() == 1001){
			activity.share();
			return true;
		}
		return false;
	}

}
