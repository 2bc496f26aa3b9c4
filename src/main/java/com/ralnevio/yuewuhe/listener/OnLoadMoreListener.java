/*
 * Single callback that reports a tap on a post author, given the list position.
 */
package com.ralnevio.yuewuhe.listener;

/**
 * 帖子列表中作者(头像、昵称)点击
 */
public interface OnLoadMoreListener {

    void onUserClick(int position);
}
