/*
 * Routes pull-to-refresh gestures to the waiting-order fragment. Pulling down reloads from page 0;
 * pulling up fetches page mPage, which is only possible after a full page has enabled both modes.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshHandler implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    final DeliveryWaitFragment fragment;

    PullRefreshHandler(DeliveryWaitFragment f) {
        fragment = f;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pull) {
        fragment.pullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pull) {
        fragment.pullUp();
    }
}
