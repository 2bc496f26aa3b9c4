/*
 * Receives upload broadcasts, keeps only those for this page's current one-shopping task, and
 * turns whole-task broadcasts into success or failure handling and per-image broadcasts into
 * progress-dialog updates.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

/**
 * 晒单图片上传的广播(UploadImgService)：只处理本页的任务(curtaskId)。
 * 任务完成(2)为晒单成功，失败(3)弹重传框；单张图片上传中(1)更新进度。
 */
class UploadMsgReceiver extends BroadcastReceiver {

	final OneShoppingPublishCommentActivity activity;

	UploadMsgReceiver(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
			UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
			// Broadcasts for other tasks, other task types or a null item are ignored; task
			// statuses other than 2 and 3 do nothing here.
			if (isMine(item)) {
				if (item.getStatus() == 2) {
					activity.postSuccess(item.getBean());
				} else if (item.getStatus() == 3) {
					activity.postFailure(item);
				}
			}
		} else if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
			UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA");
			if (isMine(item) && item.getStatus() == 1 && activity.processDiaolog != null) {
				// 格子里有“添加”占位时图片数少一
				int allcount = activity.imgItems.size() < 4 ? activity.imgItems.size() - 1 : activity.imgItems.size();
				activity.processDiaolog.setProgress(item.getProcess());
				// The count shows finished images: allcount 3 with leftcount 1 displays 2/3.
				activity.processDiaolog.setMessage("正在上传图片" + (allcount - item.getLeftcount()) + "/" + allcount);
			}
		}
	}

	private boolean isMine(UploadItem item) {
		return item != null && activity.curtaskId != null && activity.curtaskId.equals(item.getTaskId())
				&& item.getType() == TaskType.ONESHOP.getValue();
	}
}
