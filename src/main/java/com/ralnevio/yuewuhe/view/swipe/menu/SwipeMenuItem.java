package com.ralnevio.yuewuhe.view.swipe.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：背景、宽度和文字
 */
public class SwipeMenuItem {

    private final Context mContext;

    private String mTitle;

    private int mTitleSize;

    private int mTitleColor;

    private Drawable mBackground;

    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** @return text size in sp, 0 for the default */
    public int getTitleSize() {
        return mTitleSize;
    }

    /** @param titleSize text size in sp */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    /** @param titleColor colour value */
    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    /** @return width in pixels */
    public int getWidth() {
        return mWidth;
    }

    /** @param width width in pixels */
    public void setWidth(int width) {
        mWidth = width;
    }
}
