/*
 * Pull-to-refresh handler for the house list. A pull-down stamps the last-updated label and
 * restarts paging at 0, and a pull-up fetches with the current page value.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HouseListPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final HouseListActivity activity;

	HouseListPullListener(HouseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getLastUpdatedLabel(activity.mContext));
		// Page is reset before the reload so that the request starts from the first page.
		activity.page = 0;
		activity.getHouseListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.getHouseListData();
	}
}
