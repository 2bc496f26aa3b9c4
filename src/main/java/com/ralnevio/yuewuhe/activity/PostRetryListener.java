/*
 * Retries a failed upload. When the activity reports a network, the failure dialog is swapped for
 * a reset progress dialog. The saved task is then looked up by the item's task id, user id and
 * type and handed to goupload.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

/**
 * 评价图片上传失败后重新上传：重新显示进度框，按任务id、用户、类型取回保存的任务再上传
 */
class PostRetryListener implements ActionCallback {
	final EvaluateOrderActivity activity;
	final UploadItem item;

	PostRetryListener(EvaluateOrderActivity activity, UploadItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onAction() {
		// Without a network nothing happens and the failure dialog stays up.
		if (activity.isNetwork()) {
			activity.postdialog.dismiss();
			activity.showCustomProcessDialog();
			activity.processDiaolog.reset();
			activity.processDiaolog.showProgress();
			TaskInfoEntity entity = TaskInfoDB.getInstance(activity).queryObjByTaskId(item.getTaskId(),
					item.getUserId(), item.getType());
			activity.goupload(entity);
		}
	}
}
