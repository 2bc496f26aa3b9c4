/*
 * Opens ForumPostAdapter's image viewer with the post's images, starting at a position fixed when
 * the listener is made. If the post's image list is null or empty, the tap does nothing.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

/**
 * 点击帖子唯一的一张图片：查看大图
 */
class SingleImageClickListener implements View.OnClickListener {
    final ForumPostAdapter adapter;
    final ForumBBsListBean item;
    final int position;

    SingleImageClickListener(ForumPostAdapter adapter, ForumBBsListBean item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (item.images != null && !item.images.isEmpty()) {
            adapter.openImageViewer(position, item.images);
        }
    }
}
