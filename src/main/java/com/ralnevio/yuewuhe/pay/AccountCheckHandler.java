/*
 * Runs on a worker thread's looper. When the account-check message arrives it starts the payment
 * through PayManager, then stops that looper so the thread can finish.
 */
package com.ralnevio.yuewuhe.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 支付宝账户检查结果(在检查线程自己的Looper上处理)：检查完成后发起支付，并结束检查线程的消息循环。
 * 没有支付宝账户时也发起支付，由支付宝收银台让用户登录。
 */
class AccountCheckHandler extends Handler {

    /**
     * 检查结果的消息，obj 为 Boolean：是否存在支付宝账户
     */
    static final int MSG_CHECK_ACCOUNT = 2;

    final PayManager payManager;

    AccountCheckHandler(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CHECK_ACCOUNT) {
            payManager.pay();
            // AccountCheckTask 调用了 Looper.loop()，处理完后退出，线程结束
            Looper looper = Looper.myLooper();
            // Android refuses to quit the main looper, so only a worker looper is stopped here.
            if (looper != null && looper != Looper.getMainLooper()) {
                looper.quit();
            }
        }
    }
}
