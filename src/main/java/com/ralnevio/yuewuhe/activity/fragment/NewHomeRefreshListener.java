/*
 * Connects pull-to-refresh to the home RecyclerView. Pulling down resets paging and reloads, and
 * pulling up loads recommended products for the current mPageNo.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewHomeRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
	
	final IndexNewHomeFragment fragment;
	
	NewHomeRefreshListener(IndexNewHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// The reset must come before loadData so the reload starts from page 0.
		fragment.mPageNo = 0;// 一定要置零
        fragment.loadData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// When it returns false, the refresh indicator is stopped here instead of being left
		// running.
		if (!fragment.loadRecommendProductData(fragment.mPageNo)) {
            fragment.pullToRefreshRecyclerView.onRefreshComplete();
        }
	}
}
