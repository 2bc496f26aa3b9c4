/*
 * When the ad image is shown, this callback reveals the skip button, shows the starting seconds
 * and posts the first CountdownTask one second later. It keeps that task in taskRuanable so that a
 * skip click can cancel it.
 */
package com.ralnevio.yuewuhe;

import android.view.View;

import com.ralnevio.yuewuhe.core.image.AbstractCallback;

class AdCountdownListener extends AbstractCallback {
    final SplashActivity activity;

    AdCountdownListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
        activity.overBtn.setVisibility(View.VISIBLE);
        activity.update(activity.time);
        activity.mMainLoopHandler.postDelayed(activity.taskRuanable = new CountdownTask(this),1000);
    }
}
