/*
 * Handles a tap on any text option of a vote post by opening the whole post, reporting the post's
 * row position rather than the tapped option's index.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击投票帖的文字选项：打开帖子(在详情里投票)
 */
class VoteItemClickListener implements AdapterView.OnItemClickListener {
    final ForumPostAdapter adapter;
    final int position;

    VoteItemClickListener(ForumPostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int choice, long id) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onPostItemClick(position);
        }
    }
}
