/*
 * Pull-to-refresh handler for the search list. Pulling down sets the last-updated label and resets
 * mPage to 0 before searching, so results start again from the first page. Pulling up searches
 * again and leaves mPage unchanged.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ForumSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ForumSearchPostActivity activity;

    ForumSearchRefreshListener(ForumSearchPostActivity forumSearchPostActivity) {
        this.activity = forumSearchPostActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTimeLabel(activity.mContext));
        activity.mPage = 0;
        activity.searchPostData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.searchPostData();
    }
}
