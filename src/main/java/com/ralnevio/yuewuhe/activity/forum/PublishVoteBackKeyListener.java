/*
 * Key listener for a ForumPublishVoteActivity dialog that consumes the back key, so pressing back
 * cannot close that dialog.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PublishVoteBackKeyListener implements DialogInterface.OnKeyListener {
	final ForumPublishVoteActivity activity;

	PublishVoteBackKeyListener(ForumPublishVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		// Any other key returns false and gets the dialog's default handling.
		return false;
	}
}
