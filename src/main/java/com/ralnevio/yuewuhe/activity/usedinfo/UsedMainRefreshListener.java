/*
 * Connects pull-to-refresh on the main list to requestData, which uses the shared page counter
 * mPage.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UsedMainRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final UsedMainActivity activity;

	UsedMainRefreshListener(UsedMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Resetting mPage to 0 before the request makes a pull-down fetch the first page again.
		activity.mPage = 0;
		activity.requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Pull-up leaves mPage as it is, so requestData continues from the current page.
		activity.requestData();
	}
}
