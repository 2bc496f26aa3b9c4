/*
 * Forwards a submit action from the address-add screen to its submit method, but only while the
 * activity reports a network connection; otherwise the action is dropped without feedback.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class AddressAddSubmitListener implements ViewActionListener {
    final AddressAddActivity addressActivity;

    AddressAddSubmitListener(AddressAddActivity activity) {
        addressActivity = activity;
    }

    @Override
    public void onAction(View v, Object... objs) {
        if (addressActivity.isNetwork()) {
            addressActivity.submit();
        }
    }
}
