/*
 * Dismiss listener for a ForumPublishHDActivity dialog. Its onDismiss body is empty, so closing
 * the dialog triggers nothing.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.DialogInterface;

class PublishHDDismissListener implements DialogInterface.OnDismissListener {
	final ForumPublishHDActivity activity;

	PublishHDDismissListener(ForumPublishHDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
