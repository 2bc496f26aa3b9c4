/*
 * Whenever the wifi dialog is dismissed, by a button or any other way, this sets its stopped flag,
 * so its connection checking ends with it.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.DialogInterface;

import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;

/**
 * 关闭商家 wifi 对话框时停止它的连接检查
 */
class IsOverDismissListener implements DialogInterface.OnDismissListener {
    final TakeAwayStoreFragment fragment;
    final WifiConnectDialog dialog;

    IsOverDismissListener(TakeAwayStoreFragment fragment, WifiConnectDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.dialog.setStopped(true);
    }
}
