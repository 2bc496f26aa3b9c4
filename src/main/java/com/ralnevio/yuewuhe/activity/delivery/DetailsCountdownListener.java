/*
 * Countdown tick callback that writes the three remaining-time parts into the details screen's
 * time label.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import com.ralnevio.yuewuhe.utils.CountdownCallback;

class DetailsCountdownListener implements CountdownCallback {
    final DeliveryDetailsActivity activity;

    DetailsCountdownListener(DeliveryDetailsActivity deliveryDetailsActivity) {
        this.activity = deliveryDetailsActivity;
    }

    @Override
    public void onTick(String str, String str2, String str3) {
        // The parts are joined with colons, so "01", "05", "09" displays as 01:05:09.
        this.activity.lastTimeTitle.setText("" + str + ":" + str2 + ":" + str3);
    }
}
