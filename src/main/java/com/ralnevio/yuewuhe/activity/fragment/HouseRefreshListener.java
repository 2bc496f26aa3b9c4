/*
 * Connects the house list's pull gestures to the fragment. Pulling down stamps the last-updated
 * label and calls refreshData, while pulling up calls getHouseListData to load more.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HouseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
 
	final CollectHouseFragment houseFragment;
	
	HouseRefreshListener(CollectHouseFragment fragment){
		this.houseFragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label is set on the loading layout before the reload starts.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getLastUpdatedLabel(houseFragment.mContext));
		houseFragment.refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		houseFragment.getHouseListData();
	}
}
