/*
 * Pull-to-refresh handler for shop search results. Pulling down only updates the last-updated
 * label and sends no request. Pulling up calls activity.setProdSearch() to load results.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindMerchantShopSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final FindMerchantShopSearchActivity activity;
	FindMerchantShopSearchRefreshListener(FindMerchantShopSearchActivity activity){
		this.activity=activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getRefreshTimeLabel(activity.mContext));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.setProdSearch();
	}

}
