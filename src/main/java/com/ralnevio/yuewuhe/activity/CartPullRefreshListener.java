/*
 * Pull-to-refresh listener for the cart list. Pulling down stamps the last-updated label and
 * reloads the cart for the logged-in user, while pulling up only ends the refresh.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ExpandableListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CartPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
	final CartActivity activity;

	CartPullRefreshListener(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getRefreshTime(activity.mContext));
		if (activity.mLoginBean != null) {
			activity.getCartList(activity.mLoginBean.id);
		} else {
			// With no logged-in user no request is sent, so the refresh has to be completed here
			// to stop the loading indicator.
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		refreshView.onRefreshComplete();
	}
}
