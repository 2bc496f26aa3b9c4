/*
 * Toggles the fragment's all-categories window, anchored on the category bar: it closes the window
 * if it is showing and opens it otherwise.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

/**
 * 顶部版块条右侧箭头：展开/收起全部版块
 */
class TopTitleArrowClickListener implements View.OnClickListener {

	final ForumMainFragment fragment;

	TopTitleArrowClickListener(ForumMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A tap before the window is created does nothing.
		if (fragment.mTopTitleWindow == null) {
			return;
		}
		if (fragment.mTopTitleWindow.isShowing()) {
			fragment.mTopTitleWindow.dismiss();
		} else {
			fragment.mTopTitleWindow.show(fragment.mTopTitleModuleLayout);
		}
	}
}
