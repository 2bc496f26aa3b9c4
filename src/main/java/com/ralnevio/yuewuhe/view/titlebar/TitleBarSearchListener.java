package com.ralnevio.yuewuhe.view.titlebar;

import android.view.View;

/**
 * 搜索栏中间搜索框的点击回调 (SearchBarBuilder.setSearchListener)
 */
public interface TitleBarSearchListener {

    /**
     * @param v        the clicked view
     * @param entities extra values the bar passes along: the bar type set by SearchBarBuilder.setType
     */
    void onClick(View v, Object... entities);
}
