/*
 * Runs on the Looper that PayManager supplies and routes each server reply to PayManager by its
 * tag: 4133 goes to handleOrderStatus and 5648 goes to handleTakeAwayStatus. Other tags are
 * dropped.
 */
package com.ralnevio.yuewuhe.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnevio.yuewuhe.data.helper.NetStatus;

class PayHandler extends Handler {
    final PayManager payManager;

    PayHandler(PayManager payManager, Looper looper) {
        super(looper);
        this.payManager = payManager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message sent here must carry a NetStatus in obj.
        NetStatus ns = (NetStatus) msg.obj;
        switch (ns.reponseTag) {
            case 4133://立即支付后状态更新
                payManager.handleOrderStatus(ns);
                break;
            case 5648:
                payManager.handleTakeAwayStatus(ns);
                break;
            default:
                break;
        }
    }
}
