/*
 * Retries a failed post upload: with a network connection it swaps the status dialog for a reset
 * progress dialog, reloads the saved task from the task database and hands it back to the upload
 * routine.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

class ForumPublishRetryCallback implements ActionCallback {
    final ForumPublishPostActivity publishActivity;
    final UploadItem uploadItem;

    ForumPublishRetryCallback(ForumPublishPostActivity activity, UploadItem item) {
        publishActivity = activity;
        uploadItem = item;
    }

    @Override
    public void onAction() {
        if (publishActivity.isNetwork()) {
            publishActivity.postdialog.dismiss();
            // 显示定制对话框
            publishActivity.showCustomProcessDialog();
            // The lookup key is the task id, user id and task type of the failed item; without a
            // network nothing happens and the status dialog stays open.
            publishActivity.processDiaolog.reset();
            // 上传失败了，重新上传
            TaskInfoEntity info = TaskInfoDB.getInstance(publishActivity).queryObjByTaskId(uploadItem.getTaskId(), uploadItem.getUserId(),
                    uploadItem.getType());
            publishActivity.goupload(info);
        }
    }
}
