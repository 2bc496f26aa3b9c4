/*
 * Marks the WifiConnectDialog given to the constructor as stopped whenever a dialog dismissal
 * reaches this listener. The dismissed DialogInterface argument is not consulted.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.DialogInterface;

import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;

/**
 * 关闭超市 wifi 对话框时停止它的连接检查
 */
class SupermarketWifiDismissListener implements DialogInterface.OnDismissListener {
    final SupermarketStoreActivity activity;
    final WifiConnectDialog dialog;

    SupermarketWifiDismissListener(SupermarketStoreActivity activity, WifiConnectDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.setStopped(true);
    }
}
