/*
 * Runs when a delete is confirmed on the forum detail screen: it shows a deleting progress dialog
 * and, for a logged-in user, sends either an admin delete request or an owner delete request for
 * the post.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;

class ForumDeleteConfirmCallback implements ActionCallback {
    final ForumDetailActivity detailActivity;
    final boolean isAdmin;
    final String forumId;

    ForumDeleteConfirmCallback(ForumDetailActivity activity,
                               boolean isAdmin, String forumId) {
        detailActivity = activity;
        this.isAdmin = isAdmin;
        this.forumId = forumId;
    }

    @Override
    public void onAction() {
        detailActivity.showProgressDialog(
                detailActivity.getString(R.string.progress_public_delete));
        if (detailActivity.isLogined()) {
            // isAdmin and forumId are fixed at construction; note the admin and owner calls take
            // the user id and forum id in opposite argument order, so keep each call as written.
            if (isAdmin) {
                ForumRequestHelper.forumAdminDelete(
                        detailActivity, forumId, detailActivity.mLoginBean.id, 2);
            } else {
                ForumRequestHelper.deleteMyForum(
                        detailActivity, detailActivity.mLoginBean.id, forumId, 2);
            }
        }
    }
}
