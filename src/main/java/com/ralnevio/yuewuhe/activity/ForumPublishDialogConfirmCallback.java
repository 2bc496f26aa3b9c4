/*
 * Confirm action for the same dialog field: dismisses it first, then finishes the publish screen,
 * so the dialog closes before its activity does.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class ForumPublishDialogConfirmCallback implements ActionCallback {
    final ForumPublishPostActivity publishActivity;

    ForumPublishDialogConfirmCallback(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public void onAction() {
        publishActivity.dialog.dismiss();
        publishActivity.finish();
    }
}
