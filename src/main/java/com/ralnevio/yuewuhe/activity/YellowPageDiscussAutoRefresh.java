/*
 * Runs as a Runnable and takes the same onDownToRefresh path as a manual pull-down on the comment
 * list.
 */
package com.ralnevio.yuewuhe.activity;

/**
 * 打开评论页后自动加载第一页评论
 */
class YellowPageDiscussAutoRefresh implements Runnable {
	final YellowPageDiscussActivity activity;
	YellowPageDiscussAutoRefresh(YellowPageDiscussActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onDownToRefresh();
	}
}
