package com.ralnevio.yuewuhe.base;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.data.helper.NetStatus;

class NetResponseHandler extends Handler {
    final BaseActivity activity;

    NetResponseHandler(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        NetStatus netStatus = (NetStatus) msg.obj;
        switch (msg.what) {
            case 1:
                if (!((BaseActivity)activity).mIsDestoryed) {
                    ((BaseActivity) activity).dispatchNetResponse(netStatus.info,
                            netStatus.reponseTag, netStatus.json, netStatus.object);
                }
                break;
            case 2:
                if (!((BaseActivity)activity).mIsDestoryed) {
                    ((BaseActivity)activity).dispatchNetResponse(netStatus.info,
                            netStatus.reponseTag, netStatus.json, netStatus.object);
                }
                break;
            default:
                break;
        }
    }
}
