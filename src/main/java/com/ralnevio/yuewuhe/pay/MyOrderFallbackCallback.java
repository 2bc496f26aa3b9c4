/*
 * Dialog action used after an order-status update error; it opens the order list only when
 * orderFlag is 1 and otherwise does nothing.
 */
package com.ralnevio.yuewuhe.pay;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class MyOrderFallbackCallback implements ActionCallback {
    final PayManager payManager;

    MyOrderFallbackCallback(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onAction() {
        if (payManager.orderFlag == 1) {

            payManager.openMyOrderList();
        }
    }
}
