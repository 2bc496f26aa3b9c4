/*
 * Dismiss listener for the publish screen whose body is empty, so dismissing a dialog with it
 * triggers nothing.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.DialogInterface;

class ForumPublishDismissListener implements DialogInterface.OnDismissListener {
    final ForumPublishPostActivity publishActivity;

    ForumPublishDismissListener(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
