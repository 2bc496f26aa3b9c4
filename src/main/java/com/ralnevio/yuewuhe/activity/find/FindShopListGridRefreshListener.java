/*
 * Pull-to-refresh handler for the grid form of the shop list. Pulling down updates the time label
 * and calls onPullToDownRefresh. Pulling up calls loadData. FindShopListRefreshListener does the
 * same for the list form.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.widget.GridView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindShopListGridRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

	final FindShopListActivity activity;
	FindShopListGridRefreshListener(FindShopListActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTimeLabel(activity.mContext));
		activity.onPullToDownRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.loadData();
	}

}
