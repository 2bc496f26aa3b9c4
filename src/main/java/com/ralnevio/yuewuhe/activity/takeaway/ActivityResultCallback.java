/*
 * Sends the title bar back press through onBackPressed, so it takes the same path as the hardware
 * back key.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

/**
 * 标题栏的返回：与返回键相同(填了内容时先确认放弃)
 */
class ActivityResultCallback implements BackClickListener {
    final TakeAwayOrderEvaluationActivity activity;

    ActivityResultCallback(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, Object... args) {
        activity.onBackPressed();
    }
}
