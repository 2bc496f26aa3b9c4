/*
 * Same outcome as the Bundle variant, built with an explicit Intent: opens MyOrderActivity with
 * "code" set to 2 and finishes mActivity.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 对话框打开我的购买
 */
class OrderSubmitOpenMyOrdersWithIntent implements ActionCallback {

    final OrderSubmitActivity activity;

    OrderSubmitOpenMyOrdersWithIntent(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(activity.mActivity, MyOrderActivity.class);
        intent.putExtra("code", 2);
        activity.mActivity.startActivity(intent);
        // Finishing after startActivity lets the order list take this screen's place.
        activity.mActivity.finish();
    }
}
