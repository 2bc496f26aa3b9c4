/*
 * Pages past draws from the server and works out the next page from the number of rows held, not
 * from a stored counter.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 往期揭晓：下拉从第0页重新取，上拉取下一页(已有条数 / 每页条数)
 */
class WinnerRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/** 服务器每页条数 */
	private static final int PAGE_SIZE = 10;

	final OneShoppingWinnerRecordActivity activity;

	WinnerRecordRefreshListener(OneShoppingWinnerRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.oneEndList.clear();
		activity.getEndListDatas("0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Integer division by 10 per page: 20 rows request page "2", and 25 rows also give "2".
		activity.getEndListDatas(String.valueOf(activity.oneEndList.size() / PAGE_SIZE));
	}
}
