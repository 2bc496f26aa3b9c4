package com.ralnevio.yuewuhe.view.swipe.menu;

/**
 * 为列表行创建侧滑菜单
 */
public interface SwipeMenuCreator {

    /**
     * Adds the menu's items; called once for each row view created, menu.getViewType() telling
     * which kind of row it is.
     */
    void onCreateMenu(SwipeMenu menu);
}
