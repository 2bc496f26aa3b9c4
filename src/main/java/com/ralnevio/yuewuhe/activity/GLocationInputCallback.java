/*
 * Receives text from the address input dialog and passes non-blank text to the map activity as the
 * chosen address.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;

import com.ralnevio.yuewuhe.callback.InputDialogCallback;
import com.ralnevio.yuewuhe.core.common.StringUtils;

class GLocationInputCallback implements InputDialogCallback {
    final GLocationAddressClickListener addressClickListener;

    GLocationInputCallback(GLocationAddressClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    @Override
    public void onInput(String content, Dialog dialog) {
        if (!StringUtils.isBlank(content)) {
            addressClickListener.mapActivity.getAddressSuccess(content);
        }
        // The dialog is dismissed for blank input too, so an empty entry just closes it.
        dialog.dismiss();
    }
}
