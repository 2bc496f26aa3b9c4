/*
 * Confirm handler of a store fragment's call dialog: it closes the fragment's mCallDialog, builds
 * a call URI from the shop telephone through ResourceStringFormatter and starts an ACTION_CALL
 * intent from the fragment's activity.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Intent;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

/**
 * 没有 wifi 的店铺，"呼叫商家"确认后关闭对话框并拨打店铺电话
 */
class TelephoneDialogListener implements ActionCallback {
    final TakeAwayStoreFragment fragment;

    TelephoneDialogListener(TakeAwayStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.mCallDialog.dismiss();
        String callUri = ResourceStringFormatter.getPhoneCallString(fragment.mContext, fragment.outShopBean.telephone);
        fragment.mActivity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(callUri)));
    }
}
