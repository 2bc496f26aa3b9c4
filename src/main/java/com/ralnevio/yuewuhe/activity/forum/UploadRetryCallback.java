/*
 * Retry action for a failed post upload. When the network is available, it replaces postdialog
 * with a reset progress dialog and restarts the upload of the stored task, which it reads from
 * TaskInfoDB.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

class UploadRetryCallback implements ActionCallback {
	final ForumPublishHDActivity activity;
	final UploadItem item;

	UploadRetryCallback(ForumPublishHDActivity activity, UploadItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onAction() {
		// Without a network the action does nothing, and postdialog stays open.
		if (activity.isNetwork()) {
			activity.postdialog.dismiss();
			activity.showCustomProcessDialog();
			activity.processDiaolog.reset();
			// The task is looked up by the item's task id, user id and type, and then handed to
			// goupload.
			TaskInfoEntity entity = TaskInfoDB.getInstance(activity)
					.queryObjByTaskId(item.getTaskId(), item.getUserId(),
							item.getType());
			activity.goupload(entity);
		}
	}
}
