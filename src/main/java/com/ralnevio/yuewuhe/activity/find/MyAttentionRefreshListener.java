/*
 * Pull-to-refresh handler for the followed-merchant list. Pulling down updates the label, sets
 * mPage to 0 and fetches, so the response replaces the list. Pulling up fetches with the current
 * mPage, which the fragment advances only after a page of 10 or more items.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyAttentionRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MyAttentionDynamicFragment fragment;
	MyAttentionRefreshListener(MyAttentionDynamicFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getRefreshTimeLabel(fragment.mContext));
		fragment.mPage = 0;
		fragment.getDynamicThread();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.getDynamicThread();
	}

}
