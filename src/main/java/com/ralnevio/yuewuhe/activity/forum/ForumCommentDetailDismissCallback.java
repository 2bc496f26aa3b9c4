/*
 * Action callback for the comment detail screen that dismisses the activity's dialog and then
 * finishes the activity, so the dialog is closed before the screen goes away.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class ForumCommentDetailDismissCallback implements ActionCallback {

    final ForumCommentDetailActivity activity;

    ForumCommentDetailDismissCallback(ForumCommentDetailActivity forumCommentDetailActivity) {

        this.activity = forumCommentDetailActivity;
    }
    @Override
    public void onAction() {
        activity.dialog.dismiss();
        activity.finish();
    }
}
