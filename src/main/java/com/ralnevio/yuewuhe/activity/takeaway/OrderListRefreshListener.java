/*
 * Drives paging of TakeAwayOrderListActivity from the pull-to-refresh list, and both directions
 * call getOrderListThread, which reads the activity's shared mPage. Pulling down also stamps the
 * refresh time and resets mPage, so page 0 is fetched and the response handler clears the list
 * first.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 我的外卖订单：下拉从第一页刷新，上拉取下一页
 */
class OrderListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TakeAwayOrderListActivity activity;

    OrderListRefreshListener(TakeAwayOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatRefreshTime(activity));
        activity.mPage = 0;
        activity.getOrderListThread();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // mPage is left as it is, because the previous full-page response already advanced it to
        // the next page.
        activity.getOrderListThread();
    }
}
