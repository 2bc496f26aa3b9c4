/*
 * Shows group-buy countdown ticks in the same hourTv, minuteTv and secondTv views that
 * ProdDetailsCountdownTimerListener writes.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.utils.CountdownCallback;

/**
 * 倒计时监听
 */
class ProdDetailsGroupTimerListener implements CountdownCallback {

    final ProdDetailsActivity activity;

    ProdDetailsGroupTimerListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(String hour, String minute, String second) {
        // Whichever timer ticks last decides what these shared views show.
        activity.hourTv.setText(hour);
        activity.minuteTv.setText(minute);
        activity.secondTv.setText(second);
    }

}
