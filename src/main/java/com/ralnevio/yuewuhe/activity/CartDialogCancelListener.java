/*
 * Callback that cancels the cart's custom dialog, guarding against a dialog that was never created
 * or is no longer showing.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class CartDialogCancelListener implements ActionCallback {
    final CartActivity activity;

    CartDialogCancelListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (activity.customDialog != null && activity.customDialog.isShowing()) {
            activity.customDialog.cancel();
        }
    }
}
