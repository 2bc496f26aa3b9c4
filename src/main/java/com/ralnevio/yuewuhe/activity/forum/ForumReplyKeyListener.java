/*
 * Dialog key listener for the reply screen that consumes the back key by returning true, so back
 * presses do not reach the dialog; every other key returns false and gets default handling.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ForumReplyKeyListener implements DialogInterface.OnKeyListener {

    final ForumReplyMainPostActivity activity;

    ForumReplyKeyListener(ForumReplyMainPostActivity forumReplyMainPostActivity) {

        this.activity = forumReplyMainPostActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //拦截返回键
        return  keyCode == KeyEvent.KEYCODE_BACK;
    }
}
