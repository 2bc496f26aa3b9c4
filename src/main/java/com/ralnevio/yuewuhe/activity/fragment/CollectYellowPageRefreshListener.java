/*
 * Connects the collected yellow-page list's pull gestures to the fragment. Pulling down sets the
 * last-updated label and reloads through getYelloPageListData, while pulling up calls refreshData.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectYellowPageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

  final CollectYellowPageFragment fragment;

  CollectYellowPageRefreshListener(CollectYellowPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    // On every pull-down, the header's last-updated text is taken from DateUtils before the load
    // starts.
    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getLastUpdatedLabel(fragment.mContext));
    fragment.getYelloPageListData();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    fragment.refreshData();
  }
}
