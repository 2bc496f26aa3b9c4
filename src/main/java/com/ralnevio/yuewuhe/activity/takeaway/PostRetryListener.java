/*
 * Retries a failed evaluation upload. When the network is available, it swaps the failure dialog
 * for the progress dialog, reloads the stored task record for the failed item and passes it to
 * goupload.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

/**
 * 图片上传失败后重试：有网络时重新打开进度框，再交给上传服务
 */
class PostRetryListener implements ActionCallback {
    final TakeAwayOrderEvaluationActivity activity;
    final UploadItem item;

    PostRetryListener(TakeAwayOrderEvaluationActivity activity, UploadItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onAction() {
        // Without a network nothing happens and the failure dialog stays up, so the user can tap
        // retry again later.
        if (activity.isNetwork()) {
            activity.postdialog.dismiss();
            activity.showCustomProcessDialog();
            activity.processDiaolog.showProgress();
            // The stored record is found by the task id, user id and type carried by the failed
            // broadcast item.
            TaskInfoEntity entity = TaskInfoDB.getInstance(activity).queryObjByTaskId(item.getTaskId(),
                    item.getUserId(), item.getType());
            activity.goupload(entity);
        }
    }
}
