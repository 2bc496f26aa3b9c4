/*
 * Uploads a task's pending images one at a time and then publishes the task. onStartCommand hands
 * the task from the intent to startUploadTask. With no network, the task is given status 3.
 * Otherwise, its images still needing upload are loaded into a stack keyed by task id and type.
 * uploadImage runs one UploadImgTask per image. That task pops the next image on success and calls
 * publishTask when the stack is empty. Progress and status go out as local broadcasts, and
 * onDestroy asks TaskInfoDB to set the upload status to failure.
 */
package com.ralnevio.yuewuhe.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.core.common.NetworkUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.http.HttpConfig;
import com.ralnevio.yuewuhe.data.PublishSetBean;
import com.ralnevio.yuewuhe.data.database.ImgUploadDB;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadImgEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.data.helper.HttpHelper;
import com.ralnevio.yuewuhe.data.helper.Param;
import com.ralnevio.yuewuhe.utils.AsyncUploadTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class UploadImgService extends Service {

	private LocalBroadcastManager broadcastManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TaskInfoDB.getInstance(this).updateUploadStatusToFailure();
	}

	/**
	 * Holds the images still waiting for each task in flight, keyed "taskId_type". UploadImgTask
	 * builds the key from the image's record id and type, so both must form the same string. While
	 * an entry is present, startUploadTask does nothing for that task.
	 */
	Map<String, Stack<UploadImgEntity>> taskImgStacks = new HashMap<String, Stack<UploadImgEntity>>();
	private Handler handler = new Handler();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TaskInfoEntity task = null;
		if (intent != null && intent.getSerializableExtra("com.ralnevio.yuewuhe.INTNET_PARAM_DATA_TASKID") != null) {
			task = (TaskInfoEntity) intent.getSerializableExtra("com.ralnevio.yuewuhe.INTNET_PARAM_DATA_TASKID");
		}
		startUploadTask(task);
		return super.onStartCommand(intent, flags, startId);
	}

	private void startUploadTask(TaskInfoEntity task) {
		if (task != null) {
			// Offline: the stored task gets status 3, and a status-3 item goes out on the task
			// action so listeners see the failed state.
			if (!NetworkUtils.isNetworkConnected(UploadImgService.this)) {
				TaskInfoEntity taskInfo = TaskInfoDB.getInstance(UploadImgService.this).queryObjByTaskId(task.getTaskId(), task.getUserId(), task.getTasktype());
				if (taskInfo != null) {
					LogUtils.logInfo("test", "更改任务发布状态");
					taskInfo.setTaskStatus(3);
					TaskInfoDB.getInstance(UploadImgService.this).update(taskInfo);
					UploadItem uploadItem = new UploadItem();
					uploadItem.setUserId(taskInfo.getUserId());
					uploadItem.setType(taskInfo.getTasktype());
					uploadItem.setTaskId(taskInfo.getTaskId());
					uploadItem.setStatus(3);
					sendUploadBroadcast("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK", "com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA", uploadItem);
				}
			} else {
				Stack<UploadImgEntity> imgStack = taskImgStacks.get(task.getTaskId() + "_" + task.getTasktype());
				// 判断当前任务是否存在上传记录，不存在时计算
				if (imgStack == null) {
					// 取出最近的任务
					TaskInfoEntity currentTask = TaskInfoDB.getInstance(UploadImgService.this).queryObjByTaskId(task.getTaskId(), task.getUserId(), task.getTasktype());
					if (currentTask != null) {
						Log.d("test", "最新任务" + currentTask.getTaskId() + "==" + currentTask.getTaskInfo());
						// 判断图片上传是够完成
						List<UploadImgEntity> imgList = ImgUploadDB.getInstance(UploadImgService.this).queryAllWithLoadFailureByTaskId(currentTask.getTaskId(), currentTask.getTasktype());
						// A null or empty image list means nothing remains to upload, so the task
						// is set to status 1 and goes straight to publishing.
						if (imgList == null || imgList.isEmpty()) {
							taskImgStacks.remove(currentTask.getTaskId() + "_" + currentTask.getTasktype());
							// 图片上传完成
							currentTask.setTaskStatus(1);
							TaskInfoDB.getInstance(UploadImgService.this).update(currentTask);
							publishTask(currentTask);
						} else {
							// 进行图片上传
							imgStack = new Stack<UploadImgEntity>();
							// Pushed in list order, so the last image in the list is uploaded
							// first.
							for (int i = 0; i < imgList.size(); i++) {
								imgStack.push(imgList.get(i));
							}
							taskImgStacks.put(currentTask.getTaskId() + "_" + currentTask.getTasktype(), imgStack);
							currentTask.setTaskStatus(1);
							TaskInfoDB.getInstance(UploadImgService.this).update(currentTask);
							// The first image is popped before its task runs, so UploadImgTask's
							// onPreExecute sees a left count that excludes it.
							uploadImage(currentTask, imgStack.pop());
						}
					} else {
						Log.d("test", "数据库中找不到任务=" + task.getTaskId() + "==" + task.getTaskInfo());
					}
				}
			}
		}
	}

	final void uploadImage(TaskInfoEntity task, UploadImgEntity img) {
		AsyncUploadTask uploadTask = new UploadImgTask(this);
		uploadTask.setImgEntity(img);
		uploadTask.setTaskEntity(task);
		uploadTask.execute(img.getLocalPic(), img.getServerPicUrl(), img.getServerThumbPicUrl());
	}

	final void sendUploadBroadcast(String action, String key, UploadItem taskInfo) {
		Intent intent = new Intent(action);
		intent.putExtra(key, taskInfo);
		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * A non-blank sub id publishes a reply: the sub id is sent as the forum id and the task id as
	 * the reply id. Otherwise, the task id is the forum id. UploadResultHandler receives the
	 * response under tag 16389.
	 */
	final void publishTask(TaskInfoEntity task) {
		Param param = new Param("bbsforumpublish");
		if (!StringUtils.isBlank(task.getTaskSubId())) {
			param.add("bbsforumid", task.getTaskSubId());
			param.add("replyid", task.getTaskId());
		} else {
			param.add("bbsforumid", task.getTaskId());
		}
		param.add("userid", task.getUserId());
		param.add("type", task.getTasktype());
		UploadResultHandler resultHandler = new UploadResultHandler(this);
		resultHandler.setTask(task);
		HttpHelper.send(null, this, "", HttpConfig.RequestMode.SOAP, false, param.getParams(), PublishSetBean.class, false, 16389, resultHandler);
	}

}
