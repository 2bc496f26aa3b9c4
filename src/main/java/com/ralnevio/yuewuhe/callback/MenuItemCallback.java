package com.ralnevio.yuewuhe.callback;

import com.ralnevio.yuewuhe.data.Menu.OMenuItem;

/**
 * 弹出菜单项点击回调
 */
public interface MenuItemCallback {

    /**
     * @param menuItem 被点击的菜单项
     * @param position 菜单项位置
     * @return true 表示已处理
     */
    boolean onMenuItemClick(OMenuItem menuItem, int position);
}
