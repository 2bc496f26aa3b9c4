/*
 * Scrolls the fragment's post list back to its first row, and does nothing while the list view
 * does not exist.
 */
package com.ralnevio.yuewuhe.activity.forum;

/**
 * 第一页加载完后列表回到顶部
 */
class MoveToTopRunnable implements Runnable {

	final ForumMainFragment fragment;

	MoveToTopRunnable(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.postListView != null) {
			fragment.postListView.setSelection(0);
		}
	}
}
