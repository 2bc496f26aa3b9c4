/*
 * Connects the pull-to-refresh widget to the CouponExpiredFragment it was built with: a pull from
 * the top of the list calls the fragment's pullDown, a pull from the bottom calls its pullUp, and
 * the view argument goes unused.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CouponExpiredRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final CouponExpiredFragment fragment;

    CouponExpiredRefreshListener(CouponExpiredFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        fragment.pullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        fragment.pullUp();
    }
}
