/*
 * Keeps the forum detail screen in step with two broadcasts: a mute notice, which updates the
 * post's mute count and possibly its owner's mute flag, and an upload-task notice, which refreshes
 * the upload task view when a forum post task reports status 2.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnevio.yuewuhe.config.ForumActions;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

class ForumDetailBroadcastReceiver extends BroadcastReceiver {
    final ForumDetailActivity detailActivity;

    ForumDetailBroadcastReceiver(ForumDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ForumActions.forbidAction.equals(action)) {// 禁言广播
            Bundle bundle = intent.getExtras();
            int forbidCount = bundle.getInt(ForumActions.forbidCountKey);
            int forbidTypeId = bundle.getInt(ForumActions.forbidTypeIdKey);
            String forbidUserId = bundle.getString(ForumActions.forbidUserIdKey);
            int forbidFlag = bundle.getInt(ForumActions.forbidFlagKey);
            // Mute data applies only when the broadcast's type id matches this post's type id;
            // broadcasts for other types are ignored.
            if (detailActivity.forumTypeId == forbidTypeId) {// 集体禁言
                detailActivity.forumDetail.setForbid_count(forbidCount);
                detailActivity.setFordbindCount(forbidCount);

                // A user id in the broadcast narrows it further: the owner flag changes only when
                // it equals the post author's id, compared as strings.
                if (forbidUserId != null) {
                    if (String.valueOf(detailActivity.forumDetail.getUserid())
                            .equals(forbidUserId)) {
                        // 个人禁言
                        detailActivity.forumDetail.setForbid_flag_owner(forbidFlag);
                        detailActivity.setUserForbid();
                    }
                }
            }
        } else if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
            // Tasks of other types or statuses are ignored; the refresh uses the user id carried
            // in the upload item.
            UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
            if (item.getStatus() == 2) {
                if (item.getType() == TaskType.BBS_POST.getValue()) {
                    detailActivity.initUploadTaskView(item.getUserId());
                }
            }
        }
    }
}
