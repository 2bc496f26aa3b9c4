/*
 * Connects the pull-to-refresh list to the activity's loader. Pulling down restarts from page 0;
 * pulling up calls the same loader without touching page.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 上下拉监听处理
 */
class PanicbuyingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final PanicbuyingProListActivity activity;

    PanicbuyingRefreshListener(PanicbuyingProListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stamps the refresh header with the current refresh time text before loading.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTime(activity.mContext));
        // Setting page to 0 before getProList is what makes a pull-down start over.
        activity.page = 0;
        activity.getProList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getProList(false);
    }

}
