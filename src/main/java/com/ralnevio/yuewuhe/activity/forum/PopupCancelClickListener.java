/*
 * Click listener that dismisses the PopupWindow given at construction and does nothing else to
 * ForumPublishHDActivity.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelClickListener implements View.OnClickListener {
	final ForumPublishHDActivity activity;
	final PopupWindow popup;

	PopupCancelClickListener(ForumPublishHDActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
