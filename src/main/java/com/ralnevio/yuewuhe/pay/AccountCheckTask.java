/*
 * Runs on a worker thread, asks the Alipay SDK whether an account exists, and posts the Boolean
 * answer as message 2 to PayManager's AccountCheckHandler.
 */
package com.ralnevio.yuewuhe.pay;

import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AccountCheckTask implements Runnable {
    final PayManager payManager;

    AccountCheckTask(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask payTask = new PayTask(payManager.activity);

        // 调用查询接口，获取查询结果
        boolean isExist = payTask.checkAccountIfExist();

        // Looper.prepare gives this worker thread a message queue, and Looper.loop at the end
        // blocks and dispatches its messages, so the thread keeps running after posting.
        Looper.prepare();
        if (payManager.accountCheckHandler == null) {
            payManager.accountCheckHandler = new AccountCheckHandler(payManager);
        }
        Message msg = new Message();
        msg.what = 2;
        msg.obj = isExist;

        payManager.accountCheckHandler.sendMessage(msg);
        Looper.loop();
    }
}
