/*
 * Forwards any view action to ForumPublishCostSetActivity.returnBack and ignores the view and the
 * arguments passed with it.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class CostSetBackCallback implements ViewActionListener {
	final ForumPublishCostSetActivity activity;

	CostSetBackCallback(ForumPublishCostSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View view, Object... obj) {
		activity.returnBack();
	}
}
