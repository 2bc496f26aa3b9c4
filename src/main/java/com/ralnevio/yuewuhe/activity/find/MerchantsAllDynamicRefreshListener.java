/*
 * Connects the merchant dynamics list's pull gestures to the fragment's loader.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 全部商家动态：下拉从第一页重新加载，上拉加载下一页
 */
class MerchantsAllDynamicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MerchantsAllDynamicFragment fragment;

	MerchantsAllDynamicRefreshListener(MerchantsAllDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getRefreshTimeLabel(fragment.mContext));
		// The page is reset before loading, so pull-down starts again from the first page.
		fragment.mPage = 0;
		fragment.getDynamicThread();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps the fragment's current page and calls the same loader.
		fragment.getDynamicThread();
	}
}
