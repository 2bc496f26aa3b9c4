/*
 * Countdown end callback that marks the details screen's time label as timed out.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.utils.CountdownEndCallback;

class DetailsTimeoutListener implements CountdownEndCallback {
    final DeliveryDetailsActivity activity;

    DetailsTimeoutListener(DeliveryDetailsActivity deliveryDetailsActivity) {
        this.activity = deliveryDetailsActivity;
    }

    @Override
    public void onFinished(String str) {
        this.activity.lastTimeTitle.setText("超时");
        // The label is switched to the dark red colour resource so that an expired order stands
        // out from a running countdown.
        this.activity.lastTimeTitle.setTextColor(this.activity.getResources().getColor(R.color.red_dark));
    }
}
