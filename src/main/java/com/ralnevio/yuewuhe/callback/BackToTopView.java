package com.ralnevio.yuewuhe.callback;

/**
 * 列表滚动到一定位置后显示/隐藏"回到顶部"按钮
 */
public interface BackToTopView {

    /**
     * @param visibility View.VISIBLE 或 View.GONE
     */
    void updateBackToTop(int visibility);
}
