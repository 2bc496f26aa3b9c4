/*
 * Forwards the pull-to-refresh list's gestures to DeliveryReachFragment: a pull down calls its
 * pullDown and a pull up calls its pullUp. The fragment does all loading and paging, and this
 * class keeps just its reference.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ReachRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final DeliveryReachFragment fragment;

    ReachRefreshListener(DeliveryReachFragment deliveryReachFragment) {
        this.fragment = deliveryReachFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        this.fragment.pullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        this.fragment.pullUp();
    }
}
