/*
 * Drives paging for GroupBuyingActivity. Pull-down stamps the last-updated label, resets page to 0
 * and reloads, so the reply replaces the list. Pull-up requests the current page, which the
 * activity has already advanced after a full batch.
 */
package com.ralnevio.yuewuhe.activity.groupbuying;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GroupBuyingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
 
	final GroupBuyingActivity activity;
	
	GroupBuyingRefreshListener(GroupBuyingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getLastUpdatedLabel(activity.mContext));
		// Resetting page before the request makes dispatchNetResponse treat the reply as a first
		// page and clear the old items.
		activity.page = 0;
		activity.getGroupBuyingThread();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is not changed here; it moves forward only when the previous reply held ten or more
		// items.
		activity.getGroupBuyingThread();
	}
}
