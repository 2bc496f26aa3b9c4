/*
 * Does the same navigation as OrderListNavigateCallback, but reaches the activity through a
 * PayResultHandler. This lets the confirm dialog built there open the order list and close the
 * screen.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class OrderListRedirectCallback implements ActionCallback{
    final PayResultHandler handler;
    OrderListRedirectCallback(final PayResultHandler handler) {
        this.handler =handler;
    }
    @Override
    public void onAction() {
        IntentUtils.startActivity(handler.activity, TakeAwayOrderListActivity.class);
        handler.activity.finish();
    }
}
