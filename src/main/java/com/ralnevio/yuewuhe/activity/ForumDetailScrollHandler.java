/*
 * On message 100, shows the scroll-to-top control once the detail scroll view is more than one
 * screen height down, and hides it otherwise.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ForumDetailScrollHandler extends Handler {
    final ForumDetailActivity detailActivity;

    ForumDetailScrollHandler(ForumDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The current scroll offset is also saved on the activity; other message codes only reach
        // the base handler.
        if (msg.what == 100) {
            detailActivity.scrollViewY = detailActivity.mScrollView.getScrollY();
            if (detailActivity.scrollViewY > detailActivity.screenHeight) {
                detailActivity.forum_detail_up.setVisibility(View.VISIBLE);
            } else {
                detailActivity.forum_detail_up.setVisibility(View.GONE);
            }
        }
        super.handleMessage(msg);
    }
}
