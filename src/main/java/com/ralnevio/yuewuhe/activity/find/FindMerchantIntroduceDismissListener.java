/*
 * Dismiss listener that marks the WifiConnectDialog passed at construction as stopped. It acts on
 * that stored dialog, not on the DialogInterface argument.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.DialogInterface;

import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;

class FindMerchantIntroduceDismissListener implements DialogInterface.OnDismissListener {

	final FindMerchantIntroduceFragment fragment;
	final WifiConnectDialog dialog;
	FindMerchantIntroduceDismissListener(FindMerchantIntroduceFragment fragment,WifiConnectDialog dialog){
		this.fragment=fragment;
		this.dialog=dialog;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		this.dialog.setStopped(true);
	}

}
