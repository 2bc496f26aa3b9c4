/*
 * ActionCallback that only closes the WifiConnectDialog's loading dialog, leaving
 * WifiConnectDialog itself open.
 */
package com.ralnevio.yuewuhe.view.dialog;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class CancelCallback implements ActionCallback {
	final WifiConnectDialog dialog;
	CancelCallback(WifiConnectDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onAction() {
		dialog.loadingDialog.dismiss();
	}
}
