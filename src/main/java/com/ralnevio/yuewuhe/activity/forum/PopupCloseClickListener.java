/*
 * Closes the given popup on click. It first calls setScreenArrow(false) on ForumPostMainActivity
 * and then dismisses the popup.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseClickListener implements View.OnClickListener {
	final ForumPostMainActivity activity;
	private PopupWindow popup;

	public PopupCloseClickListener(ForumPostMainActivity activity,
			PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		activity.setScreenArrow(false);
		popup.dismiss();
	}
}
