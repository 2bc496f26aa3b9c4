/*
 * Action callback that dismisses the reply activity's postdialog, not its dialog field, and then
 * finishes the activity.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class ForumReplyDismissCallback implements ActionCallback {

    final ForumReplyMainPostActivity activity;

    ForumReplyDismissCallback(ForumReplyMainPostActivity forumReplyMainPostActivity) {
        this.activity = forumReplyMainPostActivity;
    }
    @Override
    public void onAction() {
        activity.postdialog.dismiss();
        activity.finish();
    }
}
