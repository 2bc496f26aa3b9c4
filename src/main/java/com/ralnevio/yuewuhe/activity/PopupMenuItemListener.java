/*
 * Maps menu item types to detail-page actions: 1001 calls share and 1009 calls isCollection, and
 * both return true as handled. Other types return false, leaving them to the menu.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;

/**
 * 黄页详情"更多"菜单：分享、收藏由详情页处理，首页和消息交给菜单自己打开
 */
class PopupMenuItemListener implements MenuItemCallback {
	final YellowPageDetailActivity activity;
	PopupMenuItemListener(YellowPageDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(OMenuItem menuItem, int position) {
		switch (menuItem.getType()) {
		case 1001:// 分享
			activity.share();
			break;
		case 1009:// 收藏/取消收藏
			activity.isCollection();
			break;
		default:
			return false;
		}
		return true;
	}
}
