/*
 * Receives upload broadcasts and reflects them in ForumPublishHDActivity. It handles only items
 * whose task id equals the activity's curtaskId and whose type is the BBS post type. Task
 * broadcasts with status 2 call postSuccess with the item's bean, and those with status 3 call
 * postFailure. Image broadcasts with status 1 update the progress and the count message of
 * processDiaolog, and any other status is only logged.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

class UploadProgressReceiver extends BroadcastReceiver {
	final ForumPublishHDActivity activity;

	UploadProgressReceiver(ForumPublishHDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		UploadItem uploadItem = null;
		int totalCount;
		String action = intent.getAction();
		if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
			uploadItem = (UploadItem) intent
					.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");

			// While curtaskId is null, every broadcast is ignored.
			if (activity.curtaskId != null
					&& activity.curtaskId.equals(uploadItem.getTaskId())
					&& TaskType.BBS_POST.getValue() == uploadItem.getType()) {
				if (uploadItem.getStatus() == 2) { // 任务完成
					activity.postSuccess(uploadItem.getBean());
				} else if (uploadItem.getStatus() == 3) {
					activity.postFailure(uploadItem);
				}
			}
		} else if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
			uploadItem = (UploadItem) intent
					.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA");
			if (activity.curtaskId != null
					&& activity.curtaskId.equals(uploadItem.getTaskId())
					&& TaskType.BBS_POST.getValue() == uploadItem.getType()) {
				if (uploadItem.getStatus() == 1) {
					// below 9 items the last entry is the add-picture placeholder
					if (activity.imgItemList.size() < 9) {
						// Example: five entries, the last being the placeholder, give a totalCount
						// of 4, and a leftcount of 1 makes the message read 3/4.
						totalCount = activity.imgItemList.size() - 1;
					} else {
						totalCount = activity.imgItemList.size();
					}
					// The item's process value is passed to the dialog unchanged.
					activity.processDiaolog.setProgress(uploadItem.getProcess());

					activity.processDiaolog.setMessage("正在上传图片"
							+ (totalCount - uploadItem.getLeftcount())
							+ "/"
							+ totalCount);
					LogUtils.log("test",
							"上传图片process=" + uploadItem.getProcess());
				} else {
					LogUtils.log("test",
							"图片上传成功了" + uploadItem.getStatus() + "&"
									+ uploadItem.getTasksubId());
				}

			}
		}
	}
}
