/*
 * Pull-to-refresh handler for the yellow page list. Pulling down resets the activity's mPage to 0
 * before calling getYellowListThread. Pulling up calls it with the page left as it is.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class YellowPageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final YellowPageMainActivity activity;
	YellowPageRefreshListener(YellowPageMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		activity.mPage=0;
		activity.getYellowListThread();
	}
	//上拉加载更多
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		activity.getYellowListThread();
	}
}
