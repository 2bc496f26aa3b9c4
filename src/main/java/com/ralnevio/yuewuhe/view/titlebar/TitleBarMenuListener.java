package com.ralnevio.yuewuhe.view.titlebar;

import android.view.View;

/**
 * 搜索栏右侧图标的点击回调 (SearchBarBuilder.setMenuListener)
 */
public interface TitleBarMenuListener {

    /**
     * @param v        the clicked view
     * @param entities extra values the bar passes along: the bar type set by SearchBarBuilder.setType
     */
    void onClick(View v, Object... entities);
}
