/*
 * Dialog dismiss listener tied to the reply activity; its onDismiss body is empty, so activity
 * state is unchanged when a dialog closes.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.DialogInterface;

class ForumReplyPopDismissListener implements DialogInterface.OnDismissListener{
    final  ForumReplyMainPostActivity activity;

    ForumReplyPopDismissListener(ForumReplyMainPostActivity forumReplyMainPostActivity) {

        this.activity = forumReplyMainPostActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
