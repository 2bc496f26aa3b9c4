/*
 * Pull-to-refresh handler for the house detail scroll view; pulling in either direction reloads
 * the house information through getHouseInfoData.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ScrollView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HouseDetailPullListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	final HouseDetailActivity activity;
	
	HouseDetailPullListener(HouseDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> rollViewPullToRefreshBase) {
		// Only a pull-down stamps the last-updated label, and it does so before the reload starts.
		rollViewPullToRefreshBase
				.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						DateUtils.getLastUpdatedLabel(activity.mContext));
		activity.getHouseInfoData();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> rollViewPullToRefreshBase) {
		// No page value is changed before this reload, unlike the list screen's pull-up path.
		activity.getHouseInfoData();
	}
	
}
