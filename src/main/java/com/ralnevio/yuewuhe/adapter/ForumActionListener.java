/*
 * Callback that receives the position of a tapped post in a post list.
 */
package com.ralnevio.yuewuhe.adapter;

/**
 * 帖子列表(ForumPostAdapter)里点击一个帖子
 */
public interface ForumActionListener {

    void onPostItemClick(int position);
}
