/*
 * Pull-to-refresh callbacks for the user's own comment list; both directions fetch through the
 * activity's getEndListDatas and share its page field.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OneShoppingMyCommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

	final OneShoppingMyCommentActivity activity;

	OneShoppingMyCommentRefreshListener(OneShoppingMyCommentActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy()
		.setLastUpdatedLabel(DateUtils.getRefreshTime(activity.mContext));
		// Only pull-down rewinds page to 0 before fetching, so a refresh restarts from the first
		// page.
		activity.page = 0;
		activity.getEndListDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.getEndListDatas();
	}
}
