/*
 * Runnable that scrolls the activity's parent scroll view back to its top-left corner.
 */
package com.ralnevio.yuewuhe.activity;

/**
 * 重置滑动
 */
class OrderSubmitScrollToTop implements Runnable {

    final OrderSubmitActivity activity;

    OrderSubmitScrollToTop(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.mParentScrollView.scrollTo(0, 0);
    }

}
