/*
 * Receives network results on the handler's thread and acts on the one response tag it knows.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.data.helper.NetStatus;

/**
 * 订单提交回调
 */
class OrderSubmitHandler extends Handler {

    final OrderSubmitActivity activity;

    OrderSubmitHandler(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a NetStatus; any other object fails this cast.
        NetStatus netStatus = (NetStatus) msg.obj;
        switch (netStatus.reponseTag) {
            // Tag 4133 first closes the progress dialog; an info of "500" then goes to
            // toWaitSendPageNo, and any other info shows hintDialog with the status. All other
            // tags are ignored.
            case 4133:
                activity.cancelProgressDialog();
                if ("500".equals(netStatus.info))
                    activity.toWaitSendPageNo();
                else activity.hintDialog(netStatus);
                break;
        }
    }

}
