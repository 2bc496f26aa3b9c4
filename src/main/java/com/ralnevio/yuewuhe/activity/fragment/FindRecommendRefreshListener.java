/*
 * Links the recommendation scroll view's pull gestures to loadData. Pulling down sets the
 * last-updated label and calls loadData(true), while pulling up calls loadData(false) and leaves
 * the label unchanged.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.widget.ScrollView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindRecommendRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

  final FindRecommendFragment fragment;

  FindRecommendRefreshListener(FindRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getLastUpdatedLabel(fragment.mContext));
    fragment.loadData(true);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    fragment.loadData(false);
  }
}
