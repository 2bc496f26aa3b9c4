/*
 * Retry action for a failed reply upload. When the network is available, it replaces the post
 * dialog with a reset progress dialog and restarts the upload; otherwise it does nothing.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

class ForumReplyUploadCallback implements ActionCallback {
    final ForumReplyMainPostActivity activity;
    final UploadItem item;

    ForumReplyUploadCallback(ForumReplyMainPostActivity forumReplyMainPostActivity, UploadItem item) {

        this.activity = forumReplyMainPostActivity;
        this.item = item;
    }
    @Override
    public void onAction() {
        if (activity.isNetwork()) {
            //优先提示关闭  上传数据对话框
            activity.postdialog.dismiss();
            //重新显示上传数据对话框
            activity.showCustomProcessDialog();
            activity.processDiaolog.reset();
            //重新上传
            TaskInfoEntity entity = TaskInfoDB.getInstance(activity).queryObjByTaskId(item.getTaskId(), item.getUserId(), item.getType());
            activity.goupload(entity);
        }
    }
}
