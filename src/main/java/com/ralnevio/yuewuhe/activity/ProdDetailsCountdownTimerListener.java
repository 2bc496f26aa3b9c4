/*
 * Writes each countdown tick's hour, minute and second strings into the activity's three time
 * views.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.utils.CountdownCallback;

/**
 * 倒计时监听
 */
class ProdDetailsCountdownTimerListener implements CountdownCallback {

    final ProdDetailsActivity activity;

    ProdDetailsCountdownTimerListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(String hour, String minute, String second) {
        // Values are shown exactly as given; no formatting happens here.
        activity.hourTv.setText(hour);
        activity.minuteTv.setText(minute);
        activity.secondTv.setText(second);
    }

}
