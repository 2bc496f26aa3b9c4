/*
 * Receives upload-service broadcasts for the reply screen and routes them to the activity. Task
 * broadcasts end the post through postSuccess or postFailure, and image broadcasts drive the
 * progress dialog. Items are handled only when their task id equals the activity's curtaskId and
 * their type is BBS_POST, so other uploads are ignored.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

class ForumReplyUploadReceiver extends BroadcastReceiver {

    final ForumReplyMainPostActivity activity;

    ForumReplyUploadReceiver(ForumReplyMainPostActivity forumReplyMainPostActivity) {
        this.activity = forumReplyMainPostActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
            UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
            // curtaskId is checked for null first, so every broadcast is skipped until a task id
            // is set.
            if (activity.curtaskId != null && activity.curtaskId.equals(item.getTaskId()) && TaskType.BBS_POST.getValue() == item.getType()) {
                // 2: upload succeeded, 3: upload failed
                if (item.getStatus() == 2) {
                    activity.postSuccess(item.getBean());
                } else if (item.getStatus() == 3) {
                    activity.postFailure(item);
                }
            }
        } else if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
            UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA");
            if (activity.curtaskId != null && activity.curtaskId.equals(item.getTaskId()) && TaskType.BBS_POST.getValue() == item.getType()) {
                // 1: upload in progress
                if (item.getStatus() == 1) {
                    // below 9 items the list ends with the "add picture" placeholder
                    int  count = activity.imgItems.size()<9?activity.imgItems.size()-1:activity.imgItems.size();
                    int left = item.getLeftcount();
                    activity.processDiaolog.setProgress(item.getProcess());
                    activity.processDiaolog.setMessage("正在上传图片" + (count - left) + "/" + count);
                    LogUtils.log("test", "上传图片process=" + item.getProcess());
                } else {
                    // Image statuses other than 1 are only logged here; the outcome of the whole
                    // post arrives through the task broadcast.
                    LogUtils.log("test", "图片上传成功了" + item.getStatus() + "&" + item.getTasksubId());
                }
            }
        }

    }
}
