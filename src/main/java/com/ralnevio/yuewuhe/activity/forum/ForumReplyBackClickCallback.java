/*
 * Back-button handler for the reply screen: when isUpdateInfo reports changes it shows the
 * delete-confirmation dialog instead of leaving, and otherwise it finishes the activity at once.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class ForumReplyBackClickCallback implements BackClickListener {

    final ForumReplyMainPostActivity activity;

    ForumReplyBackClickCallback(ForumReplyMainPostActivity forumReplyMainPostActivity) {

        this.activity = forumReplyMainPostActivity;
    }
    @Override
    public void onClick(View view, Object... args) {

        if(activity.isUpdateInfo()){
            activity.showDelDialog();
        }else{
            activity.finish();
        }
    }
}
