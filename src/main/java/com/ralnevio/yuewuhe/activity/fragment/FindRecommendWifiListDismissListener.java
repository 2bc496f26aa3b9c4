/*
 * When the wifi dialog opened for a merchant whose type is not 1 is dismissed, marks it stopped
 * with setStopped(true). It uses the reference held here rather than the dialog passed to the
 * callback.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.DialogInterface;

import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;

class FindRecommendWifiListDismissListener implements DialogInterface.OnDismissListener {

  final FindRecommendWifiClickListener listener;
  final WifiConnectDialog wifiDialog;

  FindRecommendWifiListDismissListener(FindRecommendWifiClickListener listener, WifiConnectDialog wifiDialog) {
    this.listener = listener;
    this.wifiDialog = wifiDialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    wifiDialog.setStopped(true);
  }
}
