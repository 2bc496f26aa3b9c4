/*
 * Resets ForumPostMainActivity's screen arrow with setScreenArrow(false) whenever the popup it
 * listens to is dismissed.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.widget.PopupWindow;

class ScreenArrowDismissListener implements PopupWindow.OnDismissListener {
	final ForumPostMainActivity activity;

	ScreenArrowDismissListener(ForumPostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.setScreenArrow(false);
	}
}
