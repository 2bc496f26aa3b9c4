/*
 * Closes a WifiConnectDialog only if it is still showing, so a late post does nothing.
 */
package com.ralnevio.yuewuhe.view.dialog;

class DismissIfShowingRunnable implements Runnable {
	final WifiConnectDialog dialog;
	DismissIfShowingRunnable(WifiConnectDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void run() {
		if(dialog.isShowing())
			dialog.dismiss();
	}
}
