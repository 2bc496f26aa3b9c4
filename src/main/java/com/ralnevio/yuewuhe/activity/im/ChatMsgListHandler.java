/*
 * Reloads the chat list activity's message list when ChatMsgListReceiver posts an online or
 * offline code.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.os.Handler;
import android.os.Message;

class ChatMsgListHandler extends Handler {

    final ChatMsgListActivity activity;


    ChatMsgListHandler(ChatMsgListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {

        // Codes 1 and 2 both just call initMsgList without reading msg.obj; any other code is
        // dropped.
        switch (msg.what) {
            case 1:
                activity.initMsgList();
                break;
            case 2:
                activity.initMsgList();
                break;
            default:
                break;
        }
    }
}
