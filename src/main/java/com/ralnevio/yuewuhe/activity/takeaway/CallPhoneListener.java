/*
 * Confirm action that dials the supermarket's telephone through ACTION_CALL with a plain tel: URI.
 * Unlike the call dialog listener, it neither dismisses a dialog nor formats the number.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Intent;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 超市详情的电话按钮：确认后拨打超市电话
 */
class CallPhoneListener implements ActionCallback {
    final SupermarketStoreActivity activity;

    CallPhoneListener(SupermarketStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.outShopBean.telephone)));
    }
}
