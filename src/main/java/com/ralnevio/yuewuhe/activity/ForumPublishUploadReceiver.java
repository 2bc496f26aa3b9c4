/*
 * Listens to upload service broadcasts for the publish screen. Only items whose task id matches
 * curtaskId and whose type is a forum post are handled: a task broadcast reports success (status
 * 2) or failure (status 3), and an image broadcast with status 1 updates the progress dialog.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

class ForumPublishUploadReceiver extends BroadcastReceiver {
    final ForumPublishPostActivity publishActivity;

    ForumPublishUploadReceiver(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
            UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
            // With curtaskId null, every broadcast is ignored.
            if (publishActivity.curtaskId != null && publishActivity.curtaskId.equals(item.getTaskId())) {// 是否是自己的任务
                if (TaskType.BBS_POST.getValue() == item.getType()) {
                    if (item.getStatus() == 2) {// 成功
                        publishActivity.postSuccess(item.getBean());
                    } else if (item.getStatus() == 3) {
                        publishActivity.postFailure(item);
                    }
                }
            }
        } else if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {// 单个图片上传
            UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA");
            if (publishActivity.curtaskId != null && publishActivity.curtaskId.equals(item.getTaskId())) {// 是否是自己的任务
                if (TaskType.BBS_POST.getValue() == item.getType()) {
                    if (item.getStatus() == 1) {
                        int allcount = 0;
                        // The image total leaves out one list entry while the list holds fewer
                        // than 9 entries, and counts every entry at 9 or more. For example, 4
                        // entries give a total of 3; with 1 left the message reads 2/3.
                        if (publishActivity.imgItems.size() < 9) {
                            allcount = publishActivity.imgItems.size() - 1;
                        } else {
                            allcount = publishActivity.imgItems.size();
                        }
                        publishActivity.processDiaolog.setProgress(item.getProcess());
                        publishActivity.processDiaolog.setMessage("正在上传图片" + (allcount - item.getLeftcount()) + "/" + allcount);
                        LogUtils.log("test", "上传图片process=" + item.getProcess());
                    } else {
                        LogUtils.log("test", "图片上传成功了" + item.getStatus() + "&" + item.getTasksubId());
                    }

                }
            }
        }
    }
}
