package com.ralnevio.yuewuhe.view.listener;

import android.view.View;

/**
 * 标题栏返回按钮的点击回调
 * <p>
 * Set on a TitleBar or an ActionBarBuilder with setBackClickListener; without one the bar simply
 * finishes its activity.
 */
public interface BackClickListener {

    /**
     * @param v      the back view that was clicked
     * @param params extra values the bar passes along (none for a plain click)
     */
    void onClick(View v, Object... params);
}
