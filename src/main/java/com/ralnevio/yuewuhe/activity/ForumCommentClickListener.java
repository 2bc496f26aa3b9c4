/*
 * Opens the comment detail screen when a forum comment is acted on, passing the comment along with
 * the post detail held by the forum detail activity.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.activity.forum.ForumCommentDetailActivity;
import com.ralnevio.yuewuhe.adapter.OnCommentActionListener;
import com.ralnevio.yuewuhe.data.find.CommentEntity;

class ForumCommentClickListener implements OnCommentActionListener {
    final ForumDetailActivity detailActivity;

    ForumCommentClickListener(ForumDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onCommentAction(CommentEntity item) {
        // The comment is stamped with the id of the post being viewed before launch, so the detail
        // screen receives that id with the entity.
        item.setForumId(detailActivity.forumId);
        ForumCommentDetailActivity.
                launcher(detailActivity, item, detailActivity.forumDetail);
    }
}
