/*
 * Pages TakeAwaySearchActivity's results from the pull-to-refresh list. Pulling down stamps the
 * refresh time, resets the shared mPage to 0 and searches again. Pulling up repeats the search
 * with whatever page mPage currently holds.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 搜索结果：下拉从第一页重搜，上拉取下一页
 */
class SearchShopRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TakeAwaySearchActivity activity;

    SearchShopRefreshListener(TakeAwaySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatRefreshTime(activity));
        activity.mPage = 0;
        activity.getSearchThread();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getSearchThread();
    }
}
