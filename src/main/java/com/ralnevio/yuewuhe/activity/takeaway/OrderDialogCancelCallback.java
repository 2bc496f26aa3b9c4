/*
 * Cancel action for the commit-order dialog. It only dismisses activity.dialog and leaves the
 * screen open, while OrderDialogConfirmCallback also finishes the activity.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class OrderDialogCancelCallback  implements ActionCallback{
    final TakeAwayCommitOrderActivity activity;
    OrderDialogCancelCallback (final TakeAwayCommitOrderActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onAction() {
        activity.dialog.dismiss();
    }
}
