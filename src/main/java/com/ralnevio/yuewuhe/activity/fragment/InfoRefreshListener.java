/*
 * Connects the news list's pull gestures to the fragment. Pulling down stamps the last-updated
 * label and calls refreshData, while pulling up calls getNewsListData to load more.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InfoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
 
	final CollectInfoFragment infoFragment;
	
	InfoRefreshListener(CollectInfoFragment fragment){
		this.infoFragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label is set on the loading layout before the reload starts.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getLastUpdatedLabel(infoFragment.mContext));
		infoFragment.refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		infoFragment.getNewsListData();
	}
}
