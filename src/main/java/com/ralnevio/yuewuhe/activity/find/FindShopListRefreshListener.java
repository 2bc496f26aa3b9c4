/*
 * Pull-to-refresh handler for the list form of the shop list. Pulling down updates the
 * last-updated label, then calls activity.onPullToDownRefresh(). Pulling up calls
 * activity.loadData() to fetch more.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindShopListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final FindShopListActivity activity;
	FindShopListRefreshListener(FindShopListActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getRefreshTimeLabel(activity.mContext));
		activity.onPullToDownRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadData();
	}

}
