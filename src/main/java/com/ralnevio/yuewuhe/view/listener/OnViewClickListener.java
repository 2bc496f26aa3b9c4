package com.ralnevio.yuewuhe.view.listener;

import android.view.View;

/**
 * 标题栏上其它控件的点击回调
 * <p>
 * ActionBarBuilder.setListener sends the clicks of its "more" and cart icons here (tell them apart
 * by v.getId(): R.id.action_bar_more, R.id.action_bar_cart); TitleBar.setTitleBarClickListener
 * sends the right button here.
 */
public interface OnViewClickListener {

    /**
     * @param v      the view that was clicked
     * @param params extra values the bar passes along (none for a plain click)
     */
    void onClick(View v, Object... params);
}
