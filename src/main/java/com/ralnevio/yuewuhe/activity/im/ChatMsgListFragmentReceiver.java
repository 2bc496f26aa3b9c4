/*
 * Turns online and offline broadcasts into handler messages for the chat list fragment. The
 * response's data goes in obj, with what 1 for online and 2 for offline. The fragment's handler
 * then reloads the list on its own thread. Connectivity-change broadcasts and any other action are
 * ignored.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;

import com.ralnevio.yuewuhe.core.im.OffLineResp;
import com.ralnevio.yuewuhe.core.im.OnLineResp;

class ChatMsgListFragmentReceiver extends BroadcastReceiver {

    final ChatMsgListFragment fragment;


    ChatMsgListFragmentReceiver(ChatMsgListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Network connectivity broadcasts are filtered out before the action strings are compared.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if ("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE".equals(action)) {
                // Both branches read the payload under the same extras key and cast it to the
                // response type for that action; a payload of the other type makes the cast throw.
                OnLineResp resp = (OnLineResp) intent.getExtras().getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
                Message msg = fragment.mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = resp.getData();
                fragment.mHandler.sendMessage(msg);
            } else if ("com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE".equals(action)) {
                OffLineResp resp = (OffLineResp) intent.getExtras().getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
                Message msg = fragment.mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = resp.getData();
                fragment.mHandler.sendMessage(msg);
            }
        }
    }
}
