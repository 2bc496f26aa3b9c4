/*
 * Handles two upload-service broadcasts for TaskListActivity. On a task broadcast, the
 * UploadItem's status decides whether the matching task is posted as a success or a failure. On an
 * image broadcast, that task's images are reloaded from ImgUploadDB. Both broadcasts find the task
 * through findTask.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.database.ImgUploadDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

/**
 * 上传服务的广播：任务结束(成功从列表去掉，失败标为失败可重传)，单张图片上传后刷新该任务的图片状态
 */
class TaskListReceiver extends BroadcastReceiver {
	final TaskListActivity activity;

	TaskListReceiver(TaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
			UploadItem item = (UploadItem) intent
					.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
			TaskInfoEntity entity = findTask(item);
			if (entity == null) {
				// Broadcasts for tasks that are not in the current list are ignored.
				return;
			}
			// 2 成功，3 失败；其他状态不处理
			if (item.getStatus() == 2) {
				// The finished task's selEntityMap entry is dropped, so a later lookup with the
				// same key cannot return it.
				activity.selEntityMap.remove(key(item));
				activity.postSuccess(item.getBean(), entity);
			} else if (item.getStatus() == 3) {
				activity.postFailure(entity);
			}
		} else if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG".equals(action)) {
			UploadItem item = (UploadItem) intent
					.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA");
			TaskInfoEntity entity = findTask(item);
			if (entity != null) {
				// 图片的上传状态在数据库里，重新读出
				entity.setImgs(ImgUploadDB.getInstance(context).queryAllTaskByTaskId(entity.getTaskId(),
						entity.getTasktype()));
				activity.taskInfoAdapter.notifyDataSetChanged();
			}
		}
	}

	private static String key(UploadItem item) {
		// For task id "12", user id "7" and type 1, the key is "12_7_1".
		return item.getTaskId() + "_" + item.getUserId() + "_" + item.getType();
	}

	/**
	 * 先找点过"继续上传"的任务，再按任务号和类型在列表里找
	 */
	private TaskInfoEntity findTask(UploadItem item) {
		if (item == null || item.getTaskId() == null) {
			return null;
		}
		TaskInfoEntity entity = activity.selEntityMap.get(key(item));
		// A map entry is used only while that entity is still in the list. A stale entry falls
		// through to the scan.
		if (entity != null && activity.taskInfoList.contains(entity)) {
			return entity;
		}
		// The scan matches on task id and type only, not on user id.
		for (TaskInfoEntity task : activity.taskInfoList) {
			if (item.getTaskId().equals(task.getTaskId()) && item.getType() == task.getTasktype()) {
				return task;
			}
		}
		return null;
	}
}
