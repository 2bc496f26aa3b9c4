/*
 * Shows limited-time countdown ticks in their own limit views, apart from the views the other
 * timers write.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.utils.CountdownCallback;

/**
 * 倒计时监听
 */
class ProdDetailsLimitCountdownListener implements CountdownCallback {

    final ProdDetailsActivity activity;

    ProdDetailsLimitCountdownListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(String hour, String minute, String second) {
        activity.limitHourTv.setText(hour);
        activity.limitMinuteTv.setText(minute);
        activity.limitSecondTv.setText(second);
    }
}
