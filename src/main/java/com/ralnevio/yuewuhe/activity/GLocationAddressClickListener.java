/*
 * Opens an address input dialog on the map screen; the typed text goes to an input callback that
 * holds this listener to reach the map activity.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;

class GLocationAddressClickListener implements View.OnClickListener {
    final GLocationMapActivity mapActivity;

    GLocationAddressClickListener(GLocationMapActivity activity) {
        mapActivity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog.showInputDialog(mapActivity.mContext, "请输入地址", null, null, null, 1, new GLocationInputCallback(this));
    }
}
