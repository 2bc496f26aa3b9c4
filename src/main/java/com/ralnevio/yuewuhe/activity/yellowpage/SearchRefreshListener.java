/*
 * Sends both pull directions on the search list to the same search call. The search activity's
 * page counter then decides whether the reply replaces the list or extends it.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final YellowPageSearchActivity activity;

    SearchRefreshListener(YellowPageSearchActivity yellowPageSearchActivity) {
        this.activity = yellowPageSearchActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.searchYellowList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.searchYellowList();
    }
}
