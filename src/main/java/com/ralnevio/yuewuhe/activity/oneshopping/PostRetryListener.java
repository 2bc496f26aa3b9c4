/*
 * Restarts a failed comment upload: the failure dialog is swapped for a reset progress dialog, and
 * the saved task is looked up by task id, user id and type, then handed to goupload.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

/**
 * 上传失败对话框的“重新上传”：按任务号取回上传任务重新开始
 */
class PostRetryListener implements ActionCallback {

	final OneShoppingPublishCommentActivity activity;
	final UploadItem uploadItem;

	PostRetryListener(OneShoppingPublishCommentActivity activity, UploadItem uploadItem) {
		this.activity = activity;
		this.uploadItem = uploadItem;
	}

	@Override
	public void onAction() {
		// Without network nothing runs and the failure dialog stays open, so the user can choose
		// again.
		if (activity.isNetwork()) {
			activity.postdialog.dismiss();
			activity.showCustomProcessDialog();
			activity.processDiaolog.reset();
			TaskInfoEntity info = TaskInfoDB.getInstance(activity).queryObjByTaskId(uploadItem.getTaskId(),
					uploadItem.getUserId(), uploadItem.getType());
			activity.goupload(info);
		}
	}
}
