/*
 * Action callback that only dismisses the reply activity's dialog and leaves the activity open,
 * unlike the close callback, which also finishes it.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class ForumReplyDialogDismissCallback implements ActionCallback {

    final ForumReplyMainPostActivity activity;

    ForumReplyDialogDismissCallback(ForumReplyMainPostActivity forumReplyMainPostActivity) {

        this.activity = forumReplyMainPostActivity;
    }
    @Override
    public void onAction() {
        activity.dialog.dismiss();
    }
}
