/*
 * When the wifi dialog opened for a type 1 merchant is dismissed, marks that dialog stopped with
 * setStopped(true). It uses the reference held here rather than the dialog passed to the callback.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.DialogInterface;

import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;

class FindRecommendWifiPopupDismissListener implements DialogInterface.OnDismissListener {

  final FindRecommendWifiClickListener listener;
  final WifiConnectDialog wifiDialog;

  FindRecommendWifiPopupDismissListener(FindRecommendWifiClickListener listener, WifiConnectDialog wifiDialog) {
    this.listener = listener;
    this.wifiDialog = wifiDialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    wifiDialog.setStopped(true);
  }
}
