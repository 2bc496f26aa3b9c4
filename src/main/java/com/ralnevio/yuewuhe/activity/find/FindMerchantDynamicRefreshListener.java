/*
 * Pull-to-refresh handler for the merchant dynamic list. Pulling down updates the time label,
 * resets fragment.mPage to 0 and reloads. Pulling up reloads without a reset, so the request uses
 * whatever mPage the fragment holds at that moment.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindMerchantDynamicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final FindMerchantDynamicFragment fragment;
	FindMerchantDynamicRefreshListener(FindMerchantDynamicFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getRefreshTimeLabel(fragment.mContext));
		// The reset must come before getDynamicThread so that this request asks for the first
		// page.
		fragment.mPage = 0;
		fragment.getDynamicThread();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.getDynamicThread();
	}

}
