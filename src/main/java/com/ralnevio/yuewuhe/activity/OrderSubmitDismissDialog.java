/*
 * Dismisses the activity's current dialog and leaves the order submit screen open.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 取消并关闭对话框
 */
class OrderSubmitDismissDialog implements ActionCallback {

    final OrderSubmitActivity activity;

    OrderSubmitDismissDialog(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Requires activity.dialog to be set; nothing else on the screen changes.
        activity.dialog.dismiss();
    }

}
