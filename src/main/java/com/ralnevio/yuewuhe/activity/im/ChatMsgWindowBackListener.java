/*
 * Sends a click on the chat window's title-bar back button to the activity's returnBack, which
 * runs the normal back handling.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class ChatMsgWindowBackListener implements BackClickListener {

    final ChatMsgWindowActivity activity;


    ChatMsgWindowBackListener(ChatMsgWindowActivity activity) {
        this.activity = activity;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v, Object... params) {
        activity.returnBack();
    }
}
