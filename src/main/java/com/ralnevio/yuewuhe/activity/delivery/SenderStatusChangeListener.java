/*
 * Sends the courier's new on-duty status whenever the profile toggle changes, 1 for checked and 0
 * for unchecked, with a progress dialog shown until the response arrives.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.widget.CompoundButton;

class SenderStatusChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final DeliveryUserInfoActivity activity;

    SenderStatusChangeListener(DeliveryUserInfoActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.showProgressDialog();
        activity.setSenderStatus(activity.mAppcation.getLoginBean().id, isChecked ? 1 : 0);
    }
}
