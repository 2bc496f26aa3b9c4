/*
 * Reloads the chat list fragment's message list when ChatMsgListFragmentReceiver posts an online
 * or offline code.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.os.Handler;
import android.os.Message;

class ChatMsgListFragmentHandler extends Handler {

    final ChatMsgListFragment fragment;


    ChatMsgListFragmentHandler(ChatMsgListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {

        // Codes 1 and 2 do the same thing: msg.obj is not read, only initMsgList is called, and
        // other codes are dropped.
        switch (msg.what) {
            case 1:
                fragment.initMsgList();
                break;
            case 2:
                fragment.initMsgList();
                break;
            default:
                break;
        }
    }
}
