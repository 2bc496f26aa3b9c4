/*
 * Connects the shop product grid's pull gestures to the fragment: pull-down reloads from the first
 * page, pull-up asks for more.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.widget.GridView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 店铺商品：下拉从第一页重新加载，上拉加载下一页
 */
class FindShopMenuRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

	final FindShopMenuFragment fragment;

	FindShopMenuRefreshListener(FindShopMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The refresh header shows a time label before the reload starts.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getRefreshTimeLabel(fragment.mContext));
		fragment.onPullToDownRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Nothing is reset here, so the fragment's current paging state decides which page
		// getShopList loads.
		fragment.getShopList();
	}
}
