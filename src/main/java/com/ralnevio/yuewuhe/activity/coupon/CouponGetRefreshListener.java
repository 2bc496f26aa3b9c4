/*
 * Connects the pull-to-refresh widget to the CouponGetActivity it was built with: a pull from the
 * top of the list calls the activity's pullDown, a pull from the bottom calls its pullUp, and the
 * view argument goes unused.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CouponGetRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final CouponGetActivity activity;

    CouponGetRefreshListener(CouponGetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        activity.pullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        activity.pullUp();
    }
}
