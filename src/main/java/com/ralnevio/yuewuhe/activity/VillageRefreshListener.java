/*
 * Forwards both pull gestures on the village list to the activity's getVillageList; the two
 * directions differ only in whether the activity's page is reset to 0 first.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnevio.yuewuhe.utils.DateUtils;

class VillageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final HouseVillageActivity activity;

	VillageRefreshListener(HouseVillageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only a pull-down refreshes the header's last-updated label; a pull-up leaves it
		// unchanged.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getLastUpdatedLabel(activity.mContext));
		// 下拉从第一页重新加载，上拉加载 page 指向的下一页
		activity.page = 0;
		activity.getVillageList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.getVillageList();
	}
}
