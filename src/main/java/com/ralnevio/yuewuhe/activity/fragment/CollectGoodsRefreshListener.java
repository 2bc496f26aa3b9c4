/*
 * Connects the goods list's pull-to-refresh to the goods fragment. Pulling down stamps the
 * last-updated label and reloads, and pulling up fetches more goods.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectGoodsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	final CollectGoodsFragment fragment;
	
	CollectGoodsRefreshListener(CollectGoodsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTime(fragment.mContext));
		fragment.refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up calls getGoodListData directly and leaves the label unchanged.
		fragment.getGoodListData();
	}
}
