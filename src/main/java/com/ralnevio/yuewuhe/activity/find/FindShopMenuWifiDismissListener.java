/*
 * Marks the WiFi connect dialog as stopped when it is dismissed.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.DialogInterface;

import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;

/**
 * WiFi 连接框关闭时停止它的检测，之后到达的结果不再处理
 */
class FindShopMenuWifiDismissListener implements DialogInterface.OnDismissListener {

	final FindShopMenuFragment fragment;
	final WifiConnectDialog wifiDialog;

	FindShopMenuWifiDismissListener(FindShopMenuFragment fragment, WifiConnectDialog wifiDialog) {
		this.fragment = fragment;
		this.wifiDialog = wifiDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Sets the dialog's stopped flag; closing the dialog alone does not do this.
		wifiDialog.setStopped(true);
	}
}
