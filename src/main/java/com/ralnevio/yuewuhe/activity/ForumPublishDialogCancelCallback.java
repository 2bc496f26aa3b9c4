/*
 * Cancel action for the publish screen's dialog: dismisses the dialog held in the dialog field and
 * leaves the screen open.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class ForumPublishDialogCancelCallback implements ActionCallback {
    final ForumPublishPostActivity publishActivity;

    ForumPublishDialogCancelCallback(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public void onAction() {
        publishActivity.dialog.dismiss();
    }
}
