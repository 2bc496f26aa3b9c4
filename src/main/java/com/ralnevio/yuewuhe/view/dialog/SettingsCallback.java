/*
 * ActionCallback that opens the system settings screen and then closes the WifiConnectDialog's
 * loading dialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.content.Intent;
import android.provider.Settings;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class SettingsCallback implements ActionCallback {
	final WifiConnectDialog dialog;
	SettingsCallback(WifiConnectDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onAction() {
		// Settings.ACTION_SETTINGS opens the top-level settings screen, not a particular Wi-Fi
		// page.
		dialog.context.startActivity(new Intent(Settings.ACTION_SETTINGS));
		dialog.loadingDialog.dismiss();
		
	}
}
