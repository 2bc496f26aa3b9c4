/*
 * Closes the forum detail popup on a click from any view this listener is attached to.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

/**
 * 帖子详情页弹出框上的点击：关闭弹出框
 */
class PopupClickListener implements View.OnClickListener {

	final ForumDetailActivity activity;

	PopupClickListener(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPopupWindow();
	}
}
