/*
 * Handles taps in a web page's menu. A share-type item calls the activity's shareApp and returns
 * true to report it handled; every other item type returns false and is left to the caller.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;

/**
 * 网页页面"更多"菜单：分享项分享当前网页；首页、消息项交给菜单自己打开。
 */
class MenuItemClickListener implements MenuItemCallback {
    final WebViewActivity activity;

    MenuItemClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(OMenuItem menuItem, int position) {
        if (menuItem.getType() == MenuItemFactory.TYPE_SHARE) {
            activity.shareApp();
            return true;
        }
        return false;
    }
}
