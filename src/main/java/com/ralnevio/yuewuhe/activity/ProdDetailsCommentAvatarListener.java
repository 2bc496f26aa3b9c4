/*
 * Opens the commenter's personal space from their avatar, using the user id and nickname of the
 * comment bound at construction.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.data.find.ProdDetailsCommentEntity;

/**
 * 头像点击listener
 */
class ProdDetailsCommentAvatarListener implements View.OnClickListener {

    final ProdDetailsActivity activity;
    /**
     * Fixed per listener instance; every click uses this comment, not the clicked view.
     */
    final ProdDetailsCommentEntity comment;

    ProdDetailsCommentAvatarListener(ProdDetailsActivity activity, ProdDetailsCommentEntity comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        ForumSelfActivity.launcher(activity.mContext, comment.getUserid(), comment.getNickname());
    }

}
