/*
 * Handles back on the post publish screen: if the activity reports updated input it shows its
 * delete dialog for confirmation, otherwise it closes the screen at once.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class ForumPublishBackClickListener implements BackClickListener {
    final ForumPublishPostActivity publishActivity;

    ForumPublishBackClickListener(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public void onClick(View v, Object... objs) {
        if (publishActivity.isUpdateInfo()) {
            publishActivity.showDelDialog();
        } else {
            publishActivity.finish();
        }
    }
}
