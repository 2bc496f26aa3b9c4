/*
 * Handles the product page's more menu. Type 1001 shares and 1009 calls isCollection for
 * favorites; the return value says whether the item was handled.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;

/**
 * 更多页面
 */
class ProdDetailsMenuListener implements MenuItemCallback {

    final ProdDetailsActivity activity;

    ProdDetailsMenuListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(OMenuItem menuItem, int index) {
        boolean ret = true;
        switch (menuItem.getType()) {
            case 1001:
                activity.share();//分享
                break;
            case 1009:
                activity.isCollection();//收藏
                break;
            // Any other type returns false, so the caller sees the item as unhandled.
            default:
                ret = false;
                break;
        }
        return ret;
    }

}
