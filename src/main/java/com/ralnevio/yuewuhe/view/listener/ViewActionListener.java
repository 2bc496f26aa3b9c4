package com.ralnevio.yuewuhe.view.listener;

import android.view.View;

/**
 * 标题栏右侧操作按钮（文字或图标）的点击回调
 * <p>
 * Set on a TitleBar with setActionListener. Nothing is called while the right button is disabled
 * (TitleBar.setRightEnabled(false)).
 */
public interface ViewActionListener {

    /**
     * @param v      the right-side view that was clicked
     * @param params extra values the bar passes along (none for a plain click)
     */
    void onAction(View v, Object... params);
}
