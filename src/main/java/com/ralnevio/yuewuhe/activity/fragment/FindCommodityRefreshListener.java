/*
 * Connects the commodity recycler's pull gestures to the fragment. A pull-down refreshes the
 * last-updated label and calls getProdIndexThread, while a pull-up only calls getProdListThread
 * and leaves the label as it was.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindCommodityRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

  final FindCommodityFragment fragment;

  FindCommodityRefreshListener(FindCommodityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getLastUpdatedLabel(fragment.mContext));
    fragment.getProdIndexThread();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    fragment.getProdListThread();
  }
}
