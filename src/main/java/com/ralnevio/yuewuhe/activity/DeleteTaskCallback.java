/*
 * Confirm action for deleting an upload task. It removes the task from TaskInfoDB and its image
 * rows from ImgUploadDB, then drops it from the activity's selection map and list and refreshes
 * the adapter.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.database.ImgUploadDB;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;

/**
 * 确认删除上传任务：删掉任务和它的图片记录，从列表去掉
 */
class DeleteTaskCallback implements ActionCallback {
	final TaskListActivity activity;
	final TaskInfoEntity task;

	DeleteTaskCallback(TaskListActivity activity, TaskInfoEntity task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onAction() {
		TaskInfoDB.getInstance(activity).delete(task);
		ImgUploadDB.getInstance(activity).deleteByTaskId(task.getTaskId(), task.getTasktype());
		// The selection key is taskId, userId and task type joined with "_"; it has to match the
		// keys TaskListActivity puts in selEntityMap, or the selection entry stays behind.
		activity.selEntityMap.remove(task.getTaskId() + "_" + task.getUserId() + "_" + task.getTasktype());
		activity.taskInfoList.remove(task);
		activity.taskInfoAdapter.notifyDataSetChanged();
	}
}
