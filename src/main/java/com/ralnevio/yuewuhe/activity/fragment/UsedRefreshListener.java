/*
 * Connects pull-down and pull-up on the favourite used-goods list to the fragment's reload and
 * next-page methods. On pull-down it also updates the header's last-updated label.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnevio.yuewuhe.utils.DateUtils;

class UsedRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final CollectUsedFragment usedFragment;

	UsedRefreshListener(CollectUsedFragment fragment) {
		this.usedFragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getLastUpdatedLabel(usedFragment.mContext));
		// 下拉从第一页重新加载，上拉加载下一页
		usedFragment.refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike pull-down, nothing is reset here; getUsedListData continues from the fragment's
		// own paging state.
		usedFragment.getUsedListData();
	}
}
