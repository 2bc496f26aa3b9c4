/*
 * Pull-to-refresh for the menu's goods list: both directions call getGoodsThread, but pull-down
 * first sets the time label and resets mPage.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.widget.ListView;

import com.ralnevio.yuewuhe.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 点菜页的商品：下拉从第一页刷新当前分类，上拉取下一页
 */
class GoodsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TakeAwayShopMenuFragment fragment;

    GoodsRefreshListener(TakeAwayShopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatRefreshTime(fragment.mContext));
        // Without this reset, the reload would fetch the next page instead of the first.
        fragment.mPage = 0;
        fragment.getGoodsThread();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.getGoodsThread();
    }
}
