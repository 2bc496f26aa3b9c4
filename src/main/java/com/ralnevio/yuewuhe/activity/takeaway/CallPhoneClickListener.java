/*
 * After confirmation, starts ACTION_CALL with a tel: URI built from the shop's telephone, launched
 * from the fragment. ACTION_CALL dials at once and needs the CALL_PHONE permission.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Intent;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 店铺信息页的电话按钮：确认后拨打店铺电话
 */
class CallPhoneClickListener implements ActionCallback {
    final TakeAwayStoreFragment fragment;

    CallPhoneClickListener(TakeAwayStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fragment.outShopBean.telephone));
        fragment.startActivity(intent);
    }
}
