package com.ralnevio.yuewuhe.activity.forum;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MySendPostPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ForumMySendPostFragment fragment;

    MySendPostPullListener(ForumMySendPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateUtils.getRefreshTime(fragment.mContext));
        fragment.mPage = 0;
        fragment.getForumListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.getForumListData();
    }
}
