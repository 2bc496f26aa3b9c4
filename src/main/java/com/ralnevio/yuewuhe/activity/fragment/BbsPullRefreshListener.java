/*
 * Passes pull gestures on to the fragment. Pulling down first stamps the header's last-updated
 * label and then calls onDownToRefresh; pulling up only calls onUpToRefresh.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnevio.yuewuhe.utils.DateUtils;

/**
 * 收藏的帖子：下拉从第一页刷新，上拉加载下一页。
 */
class BbsPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final CollectBbsFragment fragment;

	BbsPullRefreshListener(CollectBbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label is set before the reload starts, so the header shows it while loading.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTime(fragment.mContext));
		fragment.onDownToRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.onUpToRefresh();
	}
}
