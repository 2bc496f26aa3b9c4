/*
 * Passes the title bar's action to the feedback activity's submit routine, which checks the boxes
 * and sends the correction.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class FeedBackSubmitListener implements ViewActionListener {
    final YellowPageFeedBackActvity activity;

    FeedBackSubmitListener(YellowPageFeedBackActvity yellowPageFeedBackActvity) {
        this.activity = yellowPageFeedBackActvity;
    }

    @Override
    public void onAction(View v, Object... params) {
        this.activity.reedBackResultThread();
    }
}
