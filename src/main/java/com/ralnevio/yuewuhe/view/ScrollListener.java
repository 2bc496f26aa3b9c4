package com.ralnevio.yuewuhe.view;

/**
 * MyScrollView的滚动回调
 */
public interface ScrollListener {

    /**
     * Called each time the scroll position changes.
     *
     * @param scrollY the new vertical scroll offset in pixels
     */
    void onScroll(int scrollY);
}
