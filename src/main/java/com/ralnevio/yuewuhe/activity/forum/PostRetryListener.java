/*
 * Retry action for a failed vote post. With a network available, it dismisses the post dialog,
 * shows and resets the progress dialog, reloads the task by task id, user id and type, and
 * restarts the upload. Without a network it does nothing.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

class PostRetryListener implements ActionCallback {

    final ForumPublishVoteActivity activity;
    final UploadItem item;

    PostRetryListener(ForumPublishVoteActivity forumPublishVoteActivity, UploadItem item) {

        this.activity = forumPublishVoteActivity;
        this.item = item;
    }
    @Override
    public void onAction() {
        if (activity.isNetwork()) {
            //优先提示关闭  上传数据对话框
            activity.postdialog.dismiss();
            activity.showCustomProcessDialog();
            activity.processDiaolog.reset();
            //重新上传
            TaskInfoEntity entity = TaskInfoDB.getInstance(activity).queryObjByTaskId(item.getTaskId(), item.getUserId(), item.getType());
            activity.goupload(entity);
        }
    }
}
