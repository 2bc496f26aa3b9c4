/*
 * Dialog action that opens TakeAwayOrderListActivity and then finishes the commit-order activity.
 * Because the activity is finished, back navigation from the order list does not return to the
 * order form.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class OrderListNavigateCallback implements ActionCallback{
    final TakeAwayCommitOrderActivity activity;
    OrderListNavigateCallback(final TakeAwayCommitOrderActivity activity) {
        this.activity =activity;
    }
    @Override
    public void onAction() {
        IntentUtils.startActivity(activity, TakeAwayOrderListActivity.class);
        activity.finish();
    }
}
