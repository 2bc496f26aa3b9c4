/*
 * Passed to ConfirmDialog.show after a cancelled order payment when orderFlag is 1; it opens the
 * order list and finishes the current activity.
 */
package com.ralnevio.yuewuhe.pay;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class FindPayCancelCallback implements ActionCallback {
    final PayManager payManager;

    FindPayCancelCallback(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onAction() {
        payManager.openMyOrderList();
    }
}
