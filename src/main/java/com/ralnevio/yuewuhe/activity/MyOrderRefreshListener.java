/*
 * Drives MyOrderActivity's paging. Pulling down stamps the last-updated label and reloads page 0;
 * pulling up requests the page after mPage, e.g. page 3 after page 2. Only loadOrders writes
 * mPage.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnevio.yuewuhe.utils.DateUtils;

/**
 * 我的订单：下拉刷新第一页，上拉加载下一页
 */
class MyOrderRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final MyOrderActivity activity;

	MyOrderRefreshListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTime(activity.mContext));
		activity.loadOrders(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadOrders(activity.mPage + 1);
	}
}
