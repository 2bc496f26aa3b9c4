package com.ralnevio.yuewuhe.view.swipe.menu;

/**
 * 侧滑菜单按钮的点击回调
 */
public interface SwipeMenuItemClickListener {

    /**
     * @param position adapter position of the row
     * @param menu     the row's menu
     * @param index    index of the button in the menu
     * @return true to keep the menu open, false to close it
     */
    boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
