package com.ralnevio.yuewuhe.view.swipe.menu;

/**
 * 侧滑菜单打开、关闭的回调
 */
public interface SwipeMenuStateListener {

    /** The menu of the row at this adapter position has opened. */
    void onMenuOpen(int position);

    /** The menu of the row at this adapter position has closed. */
    void onMenuClose(int position);
}
