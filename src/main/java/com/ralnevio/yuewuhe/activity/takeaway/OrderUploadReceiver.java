/*
 * Routes upload-service broadcasts into TakeAwayOrderEvaluationActivity. Task broadcasts end the
 * evaluation post with postSuccess or postFailure, and per-image broadcasts update the progress
 * dialog's bar and message. Both paths first pass isMine, which matches the activity's curtaskId
 * and the takeaway-order task type, so uploads for other tasks are ignored.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

/**
 * 上传服务的广播：只处理本次评价(curtaskId)的外卖评价任务。任务完成(2)即评价成功，失败(3)提示重试；
 * 每传完一张图片更新进度框
 */
class OrderUploadReceiver extends BroadcastReceiver {
    final TakeAwayOrderEvaluationActivity activity;

    OrderUploadReceiver(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
            UploadItem item = (UploadItem) intent
                    .getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
            if (isMine(item)) {
                if (item.getStatus() == 2) {
                    activity.postSuccess(item.getBean());
                } else if (item.getStatus() == 3) {
                    activity.postFailure(item);
                }
            }
        } else if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
            UploadItem item = (UploadItem) intent
                    .getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA");
            // Progress is drawn only for status 1 and only while a progress dialog exists. Other
            // statuses on this action, and broadcasts that arrive before the dialog is created,
            // change nothing.
            if (isMine(item) && item.getStatus() == 1 && activity.processDiaolog != null) {
                // 最后一格是添加图片的空白格(不足 4 张时)
                int total = 0;
                for (int i = 0; i < activity.imgItems.size(); i++) {
                    if (activity.imgItems.get(i).getLocalPic() != null) {
                        total++;
                    }
                }
                activity.processDiaolog.setProgress(item.getProcess());
                // Example: three entries with a local picture and getLeftcount() of 1 give
                // "正在上传图片2/3".
                activity.processDiaolog.setMessage("正在上传图片" + (total - item.getLeftcount()) + "/" + total);
            }
        }
    }

    private boolean isMine(UploadItem item) {
        // A null item or a null curtaskId yields false, so broadcasts that arrive before a task id
        // is recorded are dropped.
        return item != null && activity.curtaskId != null && activity.curtaskId.equals(item.getTaskId())
                && item.getType() == TaskType.TAKEAWAY_ORDER.getValue();
    }
}
