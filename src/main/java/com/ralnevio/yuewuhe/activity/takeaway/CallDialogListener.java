/*
 * Confirm action of the call dialog: dismisses it, turns the store's telephone into a call URI
 * through ResourceStringFormatter and starts ACTION_CALL.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Intent;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

/**
 * 没有 wifi 的超市，"呼叫商家"确认后关闭对话框并拨打超市电话
 */
class CallDialogListener implements ActionCallback {
    final SupermarketStoreActivity activity;

    CallDialogListener(SupermarketStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Dismissing first keeps the dialog from still showing when the user returns from the
        // call.
        activity.mCallDialog.dismiss();
        String callUri = ResourceStringFormatter.getPhoneCallString(activity, activity.outShopBean.telephone);
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(callUri)));
    }
}
