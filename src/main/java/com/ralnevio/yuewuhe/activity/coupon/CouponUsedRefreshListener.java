package com.ralnevio.yuewuhe.activity.coupon;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down resets the fragment to page 0 and reloads; pull-up fetches the page mPage points at.
 */
class CouponUsedRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final CouponUsedFragment fragment;

    CouponUsedRefreshListener(CouponUsedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        fragment.pullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        fragment.pullUp();
    }
}
