/*
 * Click handler for a post's author views: it forwards the row position to the adapter's
 * loadMoreListener.onUserClick and does nothing when no listener is set.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

/**
 * 点击帖子作者(头像、昵称)：交给列表的作者点击监听
 */
class AuthorClickListener implements View.OnClickListener {
    final ForumPostAdapter adapter;
    final int position;

    AuthorClickListener(ForumPostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.loadMoreListener != null) {
            adapter.loadMoreListener.onUserClick(position);
        }
    }
}
