/*
 * Forwards the pull-to-refresh list's gestures to DeliveryCancelActivity: a pull down calls its
 * pullDown and a pull up calls its pullUp. The activity does all the loading, and this class keeps
 * only the activity reference.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CancelRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final DeliveryCancelActivity activity;

    CancelRefreshListener(DeliveryCancelActivity deliveryCancelActivity) {
        this.activity = deliveryCancelActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        this.activity.pullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        this.activity.pullUp();
    }
}
