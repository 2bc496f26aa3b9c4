/*
 * Forwards a title-bar back click to the chat list activity, whose returnBack method decides how
 * the screen is left; the click parameters are ignored.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class ChatMsgListBackListener implements BackClickListener {

    final ChatMsgListActivity activity;


    ChatMsgListBackListener(ChatMsgListActivity activity) {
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
