/*
 * Pull-to-refresh handler for the sport list. Pulling down sets the last-updated label and calls
 * pullDownThread, and pulling up calls pullUpThread; paging is left to those activity methods.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ForumSportRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {


    final ForumSportActivity activity;

    ForumSportRefreshListener(ForumSportActivity forumSportActivity) {

        this.activity = forumSportActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getRefreshTimeLabel(activity.mContext));
        activity.pullDownThread();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pullUpThread();
    }
}
