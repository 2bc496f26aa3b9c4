/*
 * Forwards a tap on a post's content to the adapter's actionListener as onPostItemClick, using the
 * row position fixed when the listener was made. If no listener is set, the tap does nothing.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

/**
 * 点击主题帖/活动帖的内容：交给列表的 ForumActionListener
 */
class ThemeItemClickListener implements View.OnClickListener {
    final ForumPostAdapter adapter;
    final int position;

    ThemeItemClickListener(ForumPostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPostItemClick(position);
        }
    }
}
