/*
 * Passed to ConfirmDialog.show after a cancelled take-away payment when orderFlag is 1; it opens
 * the take-away order list.
 */
package com.ralnevio.yuewuhe.pay;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class TakeAwayPayCancelCallback implements ActionCallback {
    final PayManager payManager;

    TakeAwayPayCancelCallback(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onAction() {
        payManager.openTakeAwayOrderList();
    }
}
