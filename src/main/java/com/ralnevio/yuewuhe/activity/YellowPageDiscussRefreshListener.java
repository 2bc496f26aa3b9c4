/*
 * Maps the two pull directions of the comment list onto the activity: a pull-down calls
 * onDownToRefresh and a pull-up calls onUpToRefresh, with no logic of its own.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class YellowPageDiscussRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final YellowPageDiscussActivity activity;
	YellowPageDiscussRefreshListener(YellowPageDiscussActivity activity){
		this.activity = activity;
	}

	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.onDownToRefresh();
	}

	//上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.onUpToRefresh();
	}
}
