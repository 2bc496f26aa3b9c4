/*
 * Pull-to-refresh callbacks for the user's winner record list; each direction calls the activity's
 * getEndListDatas with false, and only pull-down first stamps the last-updated label and rewinds
 * page to 0.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OneShoppingMyWinnerRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	final OneShoppingMyWinnerRecordActivity activity;
	
	OneShoppingMyWinnerRecordRefreshListener(OneShoppingMyWinnerRecordActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy()
		.setLastUpdatedLabel(DateUtils.getRefreshTime(activity.mContext));
		activity.page = 0;
		activity.getEndListDatas(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.getEndListDatas(false);
	}
}
