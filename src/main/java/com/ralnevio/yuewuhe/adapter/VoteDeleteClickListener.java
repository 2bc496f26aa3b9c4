/*
 * Forwards a tap on a vote post row's delete control to the adapter's itemClickListener as
 * onDeleteClick, using the row position fixed at construction.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

/**
 * 投票帖一行的删除(收藏、我的帖子)：交给列表的删除监听
 */
class VoteDeleteClickListener implements View.OnClickListener {
    final ForumPostAdapter adapter;
    final int position;

    VoteDeleteClickListener(ForumPostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no delete listener set, the tap does nothing.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onDeleteClick(position);
        }
    }
}
