/*
 * Handles a tap on one cell of a post's image grid by asking ForumPostAdapter to open a viewer at
 * the tapped position. Type 1 opens the vote choices' images. Any other type opens the post's own
 * images, and the tap does nothing when the post has none.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

/**
 * 点击帖子图片格里的一张：type 0 查看帖子图片，1 查看投票选项的图片
 */
class PostImageItemClickListener implements AdapterView.OnItemClickListener {
    final ForumPostAdapter adapter;
    final ForumBBsListBean item;
    final int type;

    PostImageItemClickListener(ForumPostAdapter adapter, ForumBBsListBean item, int type) {
        this.adapter = adapter;
        this.item = item;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type == 1) {
            adapter.openVoteImageViewer(position, item.vote_choices);
        } else if (item.images != null && !item.images.isEmpty()) {
            adapter.openImageViewer(position, item.images);
        }
    }
}
