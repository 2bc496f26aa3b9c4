/*
 * Scrolls the detail activity's parentScrollView back to the top, so the page does not stay at the
 * expanded comment list.
 */
package com.ralnevio.yuewuhe.activity;

/**
 * 详情填好后回到页面顶部(评论列表撑开后 ScrollView 会停在列表处)
 */
class DelayedLoadRunnable implements Runnable {
	final YellowPageDetailActivity activity;
	DelayedLoadRunnable(YellowPageDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.parentScrollView.scrollTo(0, 0);
	}
}
