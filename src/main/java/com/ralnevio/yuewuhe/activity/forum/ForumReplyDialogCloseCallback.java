/*
 * Action callback that dismisses the reply activity's dialog and then finishes the activity,
 * closing the dialog before the screen is destroyed.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class ForumReplyDialogCloseCallback implements ActionCallback {

    final ForumReplyMainPostActivity activity;

    ForumReplyDialogCloseCallback(ForumReplyMainPostActivity forumReplyMainPostActivity) {

        this.activity = forumReplyMainPostActivity;
    }
    @Override
    public void onAction() {
        activity.dialog.dismiss();
        activity.finish();
    }
}
