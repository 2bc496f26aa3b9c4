/*
 * Retries a failed house upload when the network is available: it replaces postdialog with a reset
 * progress dialog, loads the stored task and uploads it again; without network this callback does
 * nothing.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

class HousePublishRetryListener implements ActionCallback {
	final HousePublishActivity activity;
	final UploadItem item;

	HousePublishRetryListener(HousePublishActivity activity, UploadItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onAction() {
		// 重新上传
		if (activity.isNetwork()) {
			activity.postdialog.dismiss();
			activity.showCustomProcessDialog();
			activity.processDiaolog.reset();
			// The task is read back from TaskInfoDB by task ID, user ID and type, so the retry
			// runs on the stored record rather than on the broadcast item.
			TaskInfoEntity entity = TaskInfoDB.getInstance(activity).queryObjByTaskId(item.getTaskId(),item.getUserId(), item.getType());
			activity.goupload(entity);
		}
	}
}
