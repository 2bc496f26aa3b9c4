/*
 * Opens the commenter's personal space from their name, making the same launcher call as the
 * avatar listener.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.data.find.ProdDetailsCommentEntity;

/**
 * 前去个人空间
 */
class ProdDetailsCommentNameListener implements View.OnClickListener {

    final ProdDetailsActivity activity;
    final ProdDetailsCommentEntity comment;

    ProdDetailsCommentNameListener(ProdDetailsActivity activity, ProdDetailsCommentEntity comment) {
        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // Both values come from the comment captured in the constructor, not from the clicked
        // view.
        ForumSelfActivity.launcher(activity.mContext, comment.getUserid(), comment.getNickname());
    }

}
