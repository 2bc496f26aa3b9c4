/*
 * Key listener for a ForumPublishHDActivity dialog that consumes the back key, so the back key
 * cannot close the dialog.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PublishHDBackKeyListener implements DialogInterface.OnKeyListener {
	final ForumPublishHDActivity activity;

	PublishHDBackKeyListener(ForumPublishHDActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		// Other keys return false and get the dialog's default handling.
		return false;
	}
}
