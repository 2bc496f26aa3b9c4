/*
 * When run, closes the notice popup window of the CouponGetActivity it holds; that field must
 * already be set.
 */
package com.ralnevio.yuewuhe.activity.coupon;

class DismissNoticePopupRunnable implements Runnable {
    final CouponGetActivity activity;

    DismissNoticePopupRunnable(CouponGetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.noticePopupWindow.dismiss();
    }
}
