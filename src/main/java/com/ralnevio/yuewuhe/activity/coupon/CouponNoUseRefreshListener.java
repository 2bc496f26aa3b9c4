/*
 * Connects pull gestures to CouponNoUseFragment: a pull from the top calls pullDown, which
 * restarts at page 0, and a pull from the bottom calls pullUp, which requests the page mPage
 * currently holds.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CouponNoUseRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final CouponNoUseFragment fragment;

    CouponNoUseRefreshListener(CouponNoUseFragment fragment) {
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
