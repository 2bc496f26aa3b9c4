/*
 * Per-image upload for UploadImgService, built on AsyncUploadTask. onPreExecute gives the image
 * status 1 and broadcasts a start item with status 165, process 0 and the count of images left.
 * onProgress broadcasts the percentage. onUploadResult either continues with the next image from
 * the shared stack or, on failure, drops the stack and gives both the image and the task status 3.
 * The uploadItem field carries the identifiers and left count from onPreExecute into the later
 * callbacks.
 */
package com.ralnevio.yuewuhe.service;

import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.data.database.ImgUploadDB;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadImgEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.utils.AsyncUploadTask;

import java.util.Stack;

class UploadImgTask extends AsyncUploadTask {

	final UploadImgService uploadService;

	UploadImgTask(UploadImgService uploadService) {
		this.uploadService = uploadService;
	}

	/**
	 * Filled in onPreExecute, so onProgress and onUploadResult rely on that having run first; only
	 * its status changes afterwards.
	 */
	private UploadItem uploadItem = new UploadItem();

	@Override
	public void onProgress(Integer cursorProgress) {
		// A fresh item is built for each progress event and takes only the left count from the
		// shared field, so status 1 here does not change what the field carries.
		UploadItem uploadItem = new UploadItem();
		uploadItem.setStatus(1);
		uploadItem.setUserId(getTaskEntity().getUserId());
		uploadItem.setTaskId(getTaskEntity().getTaskId());
		uploadItem.setTasksubId(String.valueOf(getImgEntity().getId()));
		uploadItem.setType(getTaskEntity().getTasktype());
		uploadItem.setLeftcount(this.uploadItem.getLeftcount());
		uploadItem.setProcess(cursorProgress);
		LogUtils.logInfo("test", "process=" + cursorProgress);
		uploadService.sendUploadBroadcast("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG", "com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA", uploadItem);
	}

	@Override
	public void onUploadResult(String result) {
		UploadImgEntity imgEntity = getImgEntity();
		// Only the exact string "1" counts as success; any other result, including null, takes the
		// failure branch.
		if ("1".equals(result)) {
			imgEntity.setUploadStatus(2);
			ImgUploadDB.getInstance(uploadService).update(imgEntity);
			// 更改发送状态
			uploadItem.setStatus(2);
			uploadService.sendUploadBroadcast("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG", "com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA", uploadItem);
			LogUtils.logInfo("test", imgEntity.getServerPicUrl() + "上传成功");
			// 判断是否全部上次完成
			Stack<UploadImgEntity> imgStack = uploadService.taskImgStacks.get(imgEntity.getRecordeId() + "_" + imgEntity.getRecordeType());
			// The next image uploads through a new task on the same service. Once the stack is
			// empty, the task is published and the empty stack stays in the map.
			if (!imgStack.isEmpty()) {
				// 弹出下一张进行上传
				uploadService.uploadImage(getTaskEntity(), imgStack.pop());
			} else {
				LogUtils.logInfo("test", imgEntity.getRecordeId() + "任务图片已上传完成了");
				uploadService.publishTask(getTaskEntity());
			}
		} else {
			// 上传失败了
			uploadService.taskImgStacks.remove(getTaskEntity().getTaskId() + "_" + getTaskEntity().getTasktype());
			imgEntity.setUploadStatus(3);
			ImgUploadDB.getInstance(uploadService).update(imgEntity);
			TaskInfoEntity taskInfo = TaskInfoDB.getInstance(uploadService).queryObjByTaskId(getTaskEntity().getTaskId(), getTaskEntity().getUserId(), getTaskEntity().getTasktype());
			if (taskInfo != null) {
				LogUtils.logInfo("test", "更改任务发布状态");
				taskInfo.setTaskStatus(3);
				TaskInfoDB.getInstance(uploadService).update(taskInfo);
			}
			LogUtils.logInfo("test", imgEntity.getServerPicUrl() + "上传失败");
			// 更改发送状态
			uploadItem.setStatus(3);
			// The failure goes out on both the task action and the image action, carrying the same
			// item with status 3.
			uploadService.sendUploadBroadcast("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK", "com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA", uploadItem);
			uploadService.sendUploadBroadcast("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG", "com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA", uploadItem);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 更改图片上传状态
		UploadImgEntity imgEntity = getImgEntity();
		imgEntity.setUploadStatus(1);
		ImgUploadDB.getInstance(uploadService).update(imgEntity);

		uploadItem.setUserId(getTaskEntity().getUserId());
		uploadItem.setTaskId(getTaskEntity().getTaskId());
		uploadItem.setTasksubId(String.valueOf(getImgEntity().getId()));
		uploadItem.setType(getTaskEntity().getTasktype());
		Stack<UploadImgEntity> imgStack = uploadService.taskImgStacks.get(imgEntity.getRecordeId() + "_" + imgEntity.getRecordeType());
		uploadItem.setLeftcount(imgStack.size());

		UploadItem uploadItem = new UploadItem();
		uploadItem.setStatus(165);
		uploadItem.setUserId(getTaskEntity().getUserId());
		uploadItem.setTaskId(getTaskEntity().getTaskId());
		uploadItem.setTasksubId(String.valueOf(getImgEntity().getId()));
		uploadItem.setType(getTaskEntity().getTasktype());
		uploadItem.setLeftcount(this.uploadItem.getLeftcount());
		uploadItem.setProcess(0);
		uploadService.sendUploadBroadcast("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG", "com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_IMG_DATA", uploadItem);
	}

}
