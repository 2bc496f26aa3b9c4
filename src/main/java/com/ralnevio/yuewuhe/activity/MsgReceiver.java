/*
 * Receives upload broadcasts for the evaluate-order page and acts only on items whose task id
 * equals the activity's curtaskId and whose type is the order task type. A task broadcast with
 * status 2 passes the item's bean to postSuccess, and status 3 passes the item to postFailure. An
 * image broadcast with status 1 updates the progress dialog's percent and its "done/total"
 * message.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.yuewuhe.enums.TaskType;

/**
 * 评价图片上传(UploadImgService)的广播：只处理本次评价(curtaskId、商品评价类型)的任务。
 * 任务完成(2)交给 postSuccess，失败(3)交给 postFailure；上传中更新进度框。
 */
class MsgReceiver extends BroadcastReceiver {
	final EvaluateOrderActivity activity;

	MsgReceiver(EvaluateOrderActivity activity) {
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
			if (isMine(item) && item.getStatus() == 1 && activity.processDiaolog != null) {
				// 图片数不算"添加"占位项(没有本地图片)
				int total = 0;
				for (ForumPublishContentImgsItem img : activity.imgItems) {
					if (!StringUtils.isBlank(img.getLocalPic())) {
						total++;
					}
				}
				// Images already uploaded are the total minus those left, e.g. 3 images with
				// leftcount 1 shows "2/3".
				int done = total - item.getLeftcount();
				activity.processDiaolog.setProgress(item.getProcess());
				activity.processDiaolog.setMessage("正在上传图片" + done + "/" + total);
			}
		}
	}

	private boolean isMine(UploadItem item) {
		// A null item or an activity with no current task id never matches, so broadcasts from
		// earlier tasks or of other task types are dropped.
		return item != null && activity.curtaskId != null && activity.curtaskId.equals(item.getTaskId())
				&& item.getType() == TaskType.ORDER.getValue();
	}
}
