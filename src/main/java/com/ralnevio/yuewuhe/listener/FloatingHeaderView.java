package com.ralnevio.yuewuhe.listener;

/**
 * 列表滚动后显示/隐藏悬浮的头部
 */
public interface FloatingHeaderView {

    /**
     * @param visibility View.VISIBLE 或 View.GONE
     */
    void updateFloatingHeader(int visibility);
}
