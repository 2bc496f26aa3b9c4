/*
 * Drives loading of the fragment's news list from pull-to-refresh gestures. Both directions load
 * through getDynamicThread.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DynamicPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TakeAwayDynamicFragment fragment;
    DynamicPullRefreshListener(final TakeAwayDynamicFragment fragment) {
        this.fragment=fragment;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listPullToRefreshBase) {
        listPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatRefreshTime(fragment.mContext));
        // Pull-down stamps the last-updated label and resets mPage to 0 before loading. Pull-up
        // loads with whatever mPage the fragment currently holds.
        fragment.mPage = 0;
        fragment.getDynamicThread();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listPullToRefreshBase) {
        fragment.getDynamicThread();
    }
}
