package com.ralnevio.yuewuhe.activity.forum;

import android.widget.ListView;

import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ForumMainPullListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ForumMainFragment fragment;

    ForumMainPullListener(ForumMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateUtils.getRefreshTime((fragment.mContext)));

        fragment.mPage = 0;
        if (StringUtils.isBlank(fragment.mTypeId)
                || 0 == Integer.valueOf(fragment.mTypeId)){
            fragment.getBBsindex();
        } else {
            fragment.getBBsList();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        fragment.getBBsList();
    }
}
