/*
 * Passed to ConfirmDialog.show after a failed take-away payment when orderFlag is 1; it opens the
 * take-away order list.
 */
package com.ralnevio.yuewuhe.pay;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class TakeAwayPayFailCallback implements ActionCallback {
    final PayManager payManager;

    TakeAwayPayFailCallback(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onAction() {
        payManager.openTakeAwayOrderList();
    }
}
