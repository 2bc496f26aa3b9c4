/*
 * Dialog action that hands off to the activity's toMyOrderActivity to go to the order list.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 对话框前往订单列表
 */
class OrderSubmitGoToMyOrders implements ActionCallback {

    final OrderSubmitActivity activity;

    OrderSubmitGoToMyOrders(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // All navigation details, including whether this screen closes, live in toMyOrderActivity.
        activity.toMyOrderActivity();
    }

}
