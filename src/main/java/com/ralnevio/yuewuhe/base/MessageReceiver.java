package com.ralnevio.yuewuhe.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;

import com.ralnevio.yuewuhe.core.im.OffLineResp;
import com.ralnevio.yuewuhe.core.im.OnLineResp;

class MessageReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    MessageReceiver(BaseActivity baseActivity) {
        activity = baseActivity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

        } else if ("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE".equals(action)) {
            Bundle arg = intent.getExtras();
            OnLineResp onLineResp = (OnLineResp) arg.getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
            Message notification = ((BaseActivity) activity).mHandler.obtainMessage();
            notification.what = 3;
            notification.obj = onLineResp.getMessage();
            ((BaseActivity) activity).mHandler.sendMessage(notification);
        } else if ("com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE".equals(action)) {
            Bundle arg = intent.getExtras();
            OffLineResp offLineResp = (OffLineResp) arg.getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
            Message notification = ((BaseActivity) activity).mHandler.obtainMessage();
            notification.what = 4;
            notification.obj = offLineResp.getMessage();
            ((BaseActivity) activity).mHandler.sendMessage(notification);
        } else if ("com.ralnevio.yuewuhe.MSG_ACTION_JPUSH".equals(action)) {
            activity.initNumberView();
        }
    }
}
