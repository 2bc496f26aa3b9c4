/*
 * Connects the pull-to-refresh list to the activity's two loaders: pulling down reloads from the
 * start and pulling up loads more.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UsedElectrcalRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final UsedElectrcalActivity activity;

	UsedElectrcalRefreshListener(UsedElectrcalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		activity.pullDownGetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Pull-up calls getUsedListData directly, not pullDownGetData, so the data already shown
		// is kept.
		activity.getUsedListData();
	}
}
