/*
 * The confirm action of the discard dialog: it dismisses the activity's dialog first and then
 * calls comeBackIntent to leave the screen.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 放弃未发布的评论并离开评论页
 */
class YellowPageDiscussConfirmListener implements ActionCallback {
	final YellowPageDiscussActivity activity;
	YellowPageDiscussConfirmListener(YellowPageDiscussActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.dismiss();
		activity.comeBackIntent();
	}
}
