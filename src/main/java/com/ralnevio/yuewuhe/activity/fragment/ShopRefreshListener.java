/*
 * Connects the pull-down and pull-up gestures of the favourite shop list to the fragment's loading
 * methods.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnevio.yuewuhe.utils.DateUtils;

/**
 * 收藏的商家：下拉从第一页刷新，上拉加载下一页。
 */
class ShopRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final CollectShopFragment fragment;

	ShopRefreshListener(CollectShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sets the pull header's last-updated label before the reload starts.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTime(fragment.mContext));
		fragment.refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up resets nothing, so the fragment's own paging state decides which page comes
		// next.
		fragment.getShopListData();
	}
}
