/*
 * Confirm action for the commit-order dialog. It dismisses activity.dialog before finishing the
 * activity, so the dialog is not left attached to a finishing activity.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class OrderDialogConfirmCallback implements ActionCallback {
    final TakeAwayCommitOrderActivity activity;
    OrderDialogConfirmCallback(final TakeAwayCommitOrderActivity activity) {
        this.activity =activity;
    }
    @Override
    public void onAction() {
        activity.dialog.dismiss();
        activity.finish();
    }
}
