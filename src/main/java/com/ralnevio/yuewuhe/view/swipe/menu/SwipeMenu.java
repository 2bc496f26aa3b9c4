package com.ralnevio.yuewuhe.view.swipe.menu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表一行的侧滑菜单：按顺序排列的菜单按钮
 * <p>
 * A SwipeMenuCreator fills it once per row view type; an item's index in the menu is the index
 * the SwipeMenuItemClickListener receives.
 */
public class SwipeMenu {

    private final Context mContext;

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    private int mViewType;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /** @return the adapter view type of the rows this menu belongs to */
    public int getViewType() {
        return mViewType;
    }

    void setViewType(int viewType) {
        mViewType = viewType;
    }
}
