/*
 * Dialog action used after a take-away status update error; it opens the take-away order list only
 * when orderFlag is 1.
 */
package com.ralnevio.yuewuhe.pay;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class TakeAwayListFallbackCallback implements ActionCallback {
    final PayManager payManager;

    TakeAwayListFallbackCallback(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onAction() {
        if (payManager.orderFlag == 1) {
            payManager.openTakeAwayOrderList();
        }
    }
}
