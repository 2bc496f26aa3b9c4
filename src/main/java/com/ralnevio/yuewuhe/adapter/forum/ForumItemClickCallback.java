/*
 * Callback receiving the list position of the tapped post row.
 */
package com.ralnevio.yuewuhe.adapter.forum;

/**
 * 帖子列表(搜索、活动)点击一个帖子
 */
public interface ForumItemClickCallback {

	void onItemClick(int position);
}
