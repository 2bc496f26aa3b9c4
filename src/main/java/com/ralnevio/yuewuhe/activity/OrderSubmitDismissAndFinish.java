/*
 * Dialog action that closes the activity's dialog and then finishes the order submit screen.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 取消并关闭订单提交
 */
class OrderSubmitDismissAndFinish implements ActionCallback {

    final OrderSubmitActivity activity;

    OrderSubmitDismissAndFinish(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // activity.dialog must be set when this runs, or the dismiss call fails before finish is
        // reached.
        activity.dialog.dismiss();
        activity.finish();
    }

}
