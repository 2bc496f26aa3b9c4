/*
 * Reads the tasks through getTaskInfo off the main thread. It then posts to the activity's
 * main-loop handler to close the progress dialog, replace taskInfoList and refresh the adapter.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;

import java.util.List;

/**
 * 在后台线程读出登录用户未完成的上传任务(连同各任务的图片)，回到主线程放进列表
 */
class TaskListLoader extends Thread {
	final TaskListActivity activity;

	TaskListLoader(TaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<TaskInfoEntity> tasks = activity.getTaskInfo();
		activity.mMainLoopHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.cancelProgressDialog();
				// The list is cleared even when tasks is null, so a failed read leaves an empty
				// list instead of stale rows.
				activity.taskInfoList.clear();
				if (tasks != null) {
					activity.taskInfoList.addAll(tasks);
				}
				activity.taskInfoAdapter.notifyDataSetChanged();
			}
		});
	}
}
