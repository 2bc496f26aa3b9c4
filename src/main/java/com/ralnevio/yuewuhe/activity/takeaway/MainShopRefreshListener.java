/*
 * Pull-to-refresh for the takeaway shop list: pull-down updates the time label and resets mPage to
 * 0 before getShopListThread, and pull-up calls it with mPage unchanged.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 外卖首页店铺列表：下拉从第一页刷新，上拉取下一页
 */
class MainShopRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TakeAwayMainActivity activity;

    MainShopRefreshListener(TakeAwayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatRefreshTime(activity));
        // The reset has to come before the request so that the first page is fetched.
        activity.mPage = 0;
        activity.getShopListThread();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getShopListThread();
    }
}
