/*
 * Closes the post status dialog held in postdialog, then finishes the publish screen; it differs
 * from the confirm callback only in which dialog field it dismisses.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class ForumPublishFinishCallback implements ActionCallback {
    final ForumPublishPostActivity publishActivity;

    ForumPublishFinishCallback(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public void onAction() {
        publishActivity.postdialog.dismiss();
        publishActivity.finish();
    }
}
