/*
 * Listens for upload task broadcasts. When the task item reports status 2, it has the main chat
 * activity rebuild its upload task view for the item's user id.
 */
package com.ralnevio.yuewuhe.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.entity.UploadItem;

class ChatMsgMainUploadReceiver extends BroadcastReceiver {

    final ChatMsgMainActivity activity;


    ChatMsgMainUploadReceiver(ChatMsgMainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
            UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
            // Any other status, like any other action, leaves the view untouched.
            if (item.getStatus() == 2) {
                activity.initUploadTaskView(item.getUserId());
            }
        }
    }
}
