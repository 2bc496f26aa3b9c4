/*
 * Opens the activity sign-up screen for a logged-in user, passing the post id as a string and its
 * join limit, and expects a result under request code 1001.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.activity.forum.ForumHDSignUpActivity;

class ForumSignUpClickListener implements View.OnClickListener {
    final ForumDetailActivity detailActivity;

    ForumSignUpClickListener(ForumDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // forumDetail must already be loaded, as it is dereferenced here.
        if (detailActivity.isLogined()) {
            ForumHDSignUpActivity.launcherForResult(detailActivity,
                    String.valueOf(detailActivity.forumDetail.getId()),
                    detailActivity.forumDetail.getJoin_limit(), 1001);
        }
    }
}
