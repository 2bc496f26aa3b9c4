/*
 * When the limited-time countdown ends, hands over to the activity's limitIsOver; ended_time is
 * ignored.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.utils.CountdownEndCallback;

/**
 * 限时秒杀倒计时结束回调
 */
class ProdDetailsLimitEndedCallback implements CountdownEndCallback {

    final ProdDetailsActivity activity;

    ProdDetailsLimitEndedCallback(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(String ended_time) {
        activity.limitIsOver();
    }
}
