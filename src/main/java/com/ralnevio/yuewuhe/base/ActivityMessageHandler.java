package com.ralnevio.yuewuhe.base;

import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler extends Handler {
    final BaseActivity activity;


    ActivityMessageHandler(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // online
            case 3:
                activity.initNumberView();
                break;
            // offline
            case 4:
                activity.initNumberView();
                break;
            default:
                break;
        }
    }

}
