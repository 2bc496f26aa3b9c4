/*
 * Offers to call the shop when a phone number exists, with ProdDetailsCallPermissionCallback
 * acting on the user's confirmation.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.utils.DialogUtils;

/**
 * 打电话
 */
class ProdDetailsCallClickListener implements View.OnClickListener {

    final ProdDetailsActivity activity;

    ProdDetailsCallClickListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty phone string shows nothing; getPhone must not return null here.
        if (!activity.mProdShopDetailsEntity.getPhone().isEmpty()) {
            // This listener is handed over so the callback can reach the activity and phone
            // through it.
            DialogUtils.showCallPhoneDialog(activity.mContext, activity.mProdShopDetailsEntity.getPhone(),
                    new ProdDetailsCallPermissionCallback(this));
        }
    }

}
