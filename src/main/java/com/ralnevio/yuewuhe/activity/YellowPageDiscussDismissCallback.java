/*
 * Action callback that only dismisses the dialog held by YellowPageDiscussActivity.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class YellowPageDiscussDismissCallback implements ActionCallback {
	
	final YellowPageDiscussActivity activity;
	YellowPageDiscussDismissCallback(YellowPageDiscussActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAction() {
		activity.dialog.dismiss();
	}

}
