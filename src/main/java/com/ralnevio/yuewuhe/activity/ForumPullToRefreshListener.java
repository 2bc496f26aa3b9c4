/*
 * Loads comments for the forum detail list: pulling down sets the refresh flag and reloads from
 * floor 0, pulling up continues after the floor of the last loaded comment.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ForumPullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ForumDetailActivity detailActivity;

    ForumPullToRefreshListener(ForumDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        detailActivity.isrefresh = true;
        detailActivity.getCommentListData(
                0, detailActivity.owerType, detailActivity.orderType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        int floor = 0;
        // The floor is read only when the list holds at least two comments; with zero or one,
        // paging starts again from floor 0.
        if (!detailActivity.mCommentList.isEmpty()
                && detailActivity.mCommentList.size() > 1) {
            floor = detailActivity.mCommentList.
                    get(detailActivity.mCommentList.size() - 1).getFloor();
        }
        detailActivity.getCommentListData(
                floor, detailActivity.owerType, detailActivity.orderType);
    }
}
