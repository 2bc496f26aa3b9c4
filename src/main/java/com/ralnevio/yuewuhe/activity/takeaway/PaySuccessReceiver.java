/*
 * On any broadcast it receives, dismisses the progress dialog and opens
 * TakeAwayOrderSuccedActivity with orderInfoEntity under "entity". It then finishes the
 * commit-order screen. The intent's contents are never read.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PaySuccessReceiver extends BroadcastReceiver {
    final TakeAwayCommitOrderActivity activity;
    PaySuccessReceiver (final TakeAwayCommitOrderActivity activity){
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.cancelProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", activity.orderInfoEntity);
        activity.showActivity(activity, TakeAwayOrderSuccedActivity.class, bundle);
        activity.finish();
    }
}
