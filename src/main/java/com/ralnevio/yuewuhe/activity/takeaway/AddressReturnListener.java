/*
 * Forwards a back-button click on the address manager screen to the activity's onChageReturn. The
 * clicked view and the extra arguments are ignored.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class AddressReturnListener implements BackClickListener {
    final TakeAwayAddressManagerActivity activity;

    AddressReturnListener(final TakeAwayAddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, Object... args) {
        this.activity.onChageReturn();
    }
}
