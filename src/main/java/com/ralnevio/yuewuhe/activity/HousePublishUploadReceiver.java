/*
 * Follows the upload that the publish screen started, using two broadcast actions from the upload
 * image service. Task broadcasts carry the final outcome: status 2 passes the result bean to
 * postSuccess, and status 3 passes the item to postFailure. Image broadcasts carry per-image
 * progress for the progress dialog. Both are ignored unless the item's task ID equals curtaskId
 * and its type is the house task type, so nothing reacts before a task starts, when curtaskId is
 * null.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

class HousePublishUploadReceiver extends BroadcastReceiver {
	final HousePublishActivity activity;

	HousePublishUploadReceiver(HousePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 任务结果
		if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
			UploadItem item = (UploadItem) intent
					.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
			if (activity.curtaskId != null
					&& activity.curtaskId.equals(item.getTaskId())
					&& TaskType.HOUSE.getValue() == item.getType()) {
				// Statuses other than 2 and 3 are ignored here.
				if (item.getStatus() == 2) {
					activity.postSuccess(item.getBean());
				} else if (item.getStatus() == 3) {
					// 失败
					activity.postFailure(item);
				}
			}

		}
		// 附件进度
		else if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
			UploadItem item = (UploadItem) intent
					.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA");
			if (activity.curtaskId != null
					&& activity.curtaskId.equals(item.getTaskId())
					&& TaskType.HOUSE.getValue() == item.getType()) {
				// 更新进度
				// 只有状态是1的是上传进度、然会会提交
				if (item.getStatus() == 1) {// 在更新进度
					int temCount;
					// Below 5 entries, one entry is left out of the total, so 3 entries give a
					// total of 2; at 5 or more every entry counts. With 3 entries and a left count
					// of 1, the message ends in 1/2.
					if (activity.imgItems.size() < 5)
						temCount = activity.imgItems.size() - 1;
					else
						temCount = activity.imgItems.size();
					int doneCount = temCount - item.getLeftcount();
					activity.processDiaolog.setProgress(item.getProcess());
					activity.processDiaolog.setMessage("正在上传图片" + doneCount + "/"
							+ temCount);
					LogUtils.log("test", "上传图片process=" + item.getProcess());
				} else {
					// 图片上传完成
					LogUtils.log("test", "图片上传成功了" + item.getStatus() + "&"
							+ item.getTasksubId());
				}
			}
		}

	}
}
