/*
 * Smoothly scrolls the collection screen's category bar so the myFavoriteYellow tab sits in the
 * middle.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.R;

/**
 * 我的收藏切到资讯分类后(等新分类的页面加进来)，把分类栏滚到该分类居中的位置。
 */
class DelayedSwitchTask implements Runnable {
	final MineCollectActivity activity;

	DelayedSwitchTask(MineCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Does nothing if the activity is closing or the tab view is not found.
		if (activity.isFinishing()) {
			return;
		}
		View tab = activity.titleScrollview.findViewById(R.id.myFavoriteYellow);
		if (tab == null) {
			return;
		}
		// For example, a 720-pixel bar and a 120-pixel tab at left 900 give 900 − 300 = 600, which
		// centres the tab; a tab near the start gives a negative x, which is clamped to 0 below.
		int x = tab.getLeft() - (activity.titleScrollview.getWidth() - tab.getWidth()) / 2;
		activity.titleScrollview.smoothScrollTo(Math.max(0, x), 0);
	}
}
