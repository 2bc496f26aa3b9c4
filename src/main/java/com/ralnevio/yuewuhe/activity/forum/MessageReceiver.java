/*
 * Receives upload-service broadcasts for the vote publish screen and forwards them to
 * ForumPublishVoteActivity. Task broadcasts finish the post through postSuccess or postFailure,
 * and image broadcasts update the progress dialog. Only items that match the activity's curtaskId
 * and have type BBS_POST are acted on.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

class MessageReceiver extends BroadcastReceiver {

    final ForumPublishVoteActivity activity;

    MessageReceiver(ForumPublishVoteActivity forumPublishVoteActivity) {
        this.activity = forumPublishVoteActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
            UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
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
                    // Unlike the reply receiver, the total is the full size of choicesItems with
                    // no adjustment, so 3 choices with a leftcount of 1 give the message 2/3.
                    int count = activity.choicesItems.size();
                    int left = item.getLeftcount();
                    activity.processDiaolog.setProgress(item.getProcess());
                    activity.processDiaolog.setMessage("正在上传图片" + (count - left) + "/" + count);
                    LogUtils.log("test", "上传图片process=" + item.getProcess());
                } else {
                    // Any image status other than 1 resets the progress bar to 0 before logging,
                    // so the bar shows 0 until the next progress broadcast.
                    activity.processDiaolog.setProgress(0);
                    LogUtils.log("test", "图片上传成功了" + item.getStatus() + "&" + item.getTasksubId());
                }
            }
        }

    }
}
