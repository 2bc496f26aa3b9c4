/*
 * Handles home menu item clicks by type. Type 1012 opens search and type 1013 opens the scanner,
 * each only when the fragment reports a network, and other types return false.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;

import com.ralnevio.yuewuhe.activity.ScanCaptureActivity;
import com.ralnevio.yuewuhe.activity.SearchActivity;
import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;

class NewHomeMenuItemListener implements MenuItemCallback {
	
	final IndexNewHomeFragment fragment;
	
	NewHomeMenuItemListener(IndexNewHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(OMenuItem menuItem, int pos) {
		
		if (menuItem.getType() == 1012) {
			// 搜索
			if (fragment.isNetwork()) {
                Intent searchIntent = new Intent(fragment.mContext, SearchActivity.class);
                fragment.mContext.startActivity(searchIntent);
            }
			// True is returned even when having no network blocks the screen, so the item still
			// counts as handled.
			return true;
		} else if (menuItem.getType() == 1013) {
			// 扫一扫
			if (fragment.isNetwork()) {
                Intent scanIntent = new Intent(fragment.mContext, ScanCaptureActivity.class);
                fragment.mContext.startActivity(scanIntent);
            }
			return true;
		} else {
			// 无处理
			return false;
		}
	}
}
