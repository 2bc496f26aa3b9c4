/*
 * Handles a delete request on a reply in the forum detail list by storing the reply on the
 * activity and opening the delete dialog for its id.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.adapter.forum.CommentActionListener;
import com.ralnevio.yuewuhe.data.find.CommentEntity;

class ForumDeleteReplyListener implements CommentActionListener {
    final ForumDetailActivity detailActivity;

    ForumDeleteReplyListener(ForumDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onDeleteReply(CommentEntity replyEtemEntity) {
        // The reply is stored before the null check, so a null reply clears any earlier pending
        // reply and shows no dialog.
        detailActivity.deleteReplyEtemEntity = replyEtemEntity;
        if (replyEtemEntity != null) {
            detailActivity.showDelDialog(replyEtemEntity.getId(),
                    detailActivity.isAdmin());
        }
    }
}
