/*
 * Dialog action that opens MyOrderActivity with a code of 2 in a Bundle and closes the current
 * screen.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Bundle;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.IntentUtils;

/**
 * 对话框打开我的购买
 */
class OrderSubmitOpenMyOrdersWithBundle implements ActionCallback {

    final OrderSubmitActivity activity;

    OrderSubmitOpenMyOrdersWithBundle(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        Bundle bundle = new Bundle();
        // 2 is the value both open-orders actions here put under "code".
        bundle.putInt("code", 2);
        IntentUtils.startActivity(activity.mActivity, MyOrderActivity.class, bundle);
        // mActivity is finished only after the new screen is started, so the order list replaces
        // it.
        activity.mActivity.finish();
    }

}
