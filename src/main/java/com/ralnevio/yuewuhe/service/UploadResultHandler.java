/*
 * Applies the outcome of a publish task sent to this handler, with a NetStatus in msg.obj. When
 * msg.what is 1 and the returned info is "500", the post went out: the task and its image rows are
 * deleted from TaskInfoDB and ImgUploadDB, a toast names any rewards, and a broadcast with status
 * 2 goes out. Any other info code, and msg.what 2, set the stored task to status 3 and broadcast
 * that instead. Failure handling depends on setTask having been called first. Both outcomes drop
 * the "taskId_tasktype" entry from the service's shared taskImgStacks.
 */
package com.ralnevio.yuewuhe.service;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.PublishSetBean;
import com.ralnevio.yuewuhe.data.database.ImgUploadDB;
import com.ralnevio.yuewuhe.data.database.TaskInfoDB;
import com.ralnevio.yuewuhe.data.entity.TaskInfoEntity;
import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.data.helper.NetStatus;

class UploadResultHandler extends Handler {
	
	/**
	 * The service is the Context for both databases and for string lookups, and it is also the
	 * sender of every status broadcast.
	 */
	final UploadImgService uploadService;
	/**
	 * When this is null, the failure paths leave the database alone and send no broadcast, and the
	 * success path skips only the taskImgStacks removal.
	 */
	private TaskInfoEntity task = null;
	
	UploadResultHandler( UploadImgService uploadService) {
		this.uploadService = uploadService;
	}
	
	/**
	 * 设置信息。
	 * 
	 * @param entity
	 */
	public void setTask(TaskInfoEntity entity) {
		this.task = entity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast runs before the switch, so every message must carry a NetStatus or null in obj.
		// Case 2 never reads it.
		NetStatus netStatus = (NetStatus) msg.obj;
		switch (msg.what) {
		case 1: // 成功
			if(task!=null){
				// The stack entry is dropped before the result code is checked, so it is gone
				// whether the publish succeeded or failed.
				uploadService.taskImgStacks.remove(task.getTaskId() + "_"+task.getTasktype());
			}
			String code = netStatus.info;
			// code为500发布信息成功
			if ("500".equals(code)) {
				
				LogUtils.log("test", "任务发布成功了");
				
				PublishSetBean bean = (PublishSetBean) netStatus.object;
				String publishId = null;
				// A reply is identified by replyid and a new post by bbsforumid. For example, a
				// blank replyid with bbsforumid "88" looks up task "88".
				if (!StringUtils.isBlank(bean.replyid)) {
					publishId = bean.replyid;
				} else {
					publishId = bean.bbsforumid;
				}
				
				// Success looks the task up from the server's returned ids, not from the task
				// field, so cleanup works even without setTask.
				TaskInfoEntity entity = TaskInfoDB.getInstance(uploadService).queryObjByTaskId(
						publishId,bean.userid, bean.type);
				if(entity!=null){
					LogUtils.log("test", "更改任务发布状态(删除该任务所有信息)");
					TaskInfoDB.getInstance(uploadService).delete(entity);
					
					ImgUploadDB.getInstance(uploadService).deleteByTaskId(entity.getTaskId(), entity.getTasktype());
				}
				
				// 提示有金币或者经验奖励
				StringBuilder rewordDescription = new StringBuilder(uploadService.getString(
						R.string.toast_forum_publicpost_send_success));
				// The reward suffix appears only when points or experience is positive. For
				// example, add_jifen 5 and add_empiric 0 give "<success text>,获得了5<pointsLabel> ".
				if (bean != null
						&& ((bean.add_jifen > 0 || bean.add_empiric > 0))) {
					rewordDescription.append(",获得了");
					if (bean.add_jifen > 0) {
						rewordDescription.append(bean.add_jifen).append(
								AppSettings.pointsLabel + " ");
					}
					if (bean.add_empiric > 0) {
						rewordDescription.append(bean.add_empiric).append(
								uploadService.getString(R.string.public_empiric_flag));
					}
				}

				// 反馈成功信息
				ViewInject.toast(rewordDescription.toString());

				UploadItem item = new UploadItem();
				item.setUserId(bean.userid);
				item.setType(bean.type);
				if (!StringUtils.isBlank(bean.replyid)) {
					item.setTaskId(bean.replyid);
				} else {
					item.setTaskId(bean.bbsforumid);
				}
				// Status 2 marks a published task. Both outcomes use the same action and data key,
				// and the status value is what tells them apart.
				item.setStatus(2);
				item.setBean(bean);
				uploadService.sendUploadBroadcast("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK",
						"com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA", item);
			} else {
				LogUtils.log("test", "任务发布失败了");
				// A non-500 reply is handled the same way as case 2 below: the stored row is set
				// to status 3 and a status-3 item is broadcast.
				if (task != null) {
					uploadService.taskImgStacks.remove(task.getTaskId() + "_"
							+task.getTasktype());
					TaskInfoEntity entity = TaskInfoDB
							.getInstance(uploadService)
							.queryObjByTaskId(task.getTaskId(), task.getUserId(), task.getTasktype());
					if (entity != null) {
						LogUtils.log("test", "更改任务发布状态");
						entity.setTaskStatus(3);
						TaskInfoDB.getInstance(uploadService).update(entity);
						
						UploadItem item = new UploadItem();
						item.setUserId(entity.getUserId());
						item.setType(entity.getTasktype());
						item.setTaskId(entity.getTaskId());
						item.setStatus(3);
						uploadService.sendUploadBroadcast("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK",
								"com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA", item);
					}
				}
			}
			break;

		case 2:// 失败

			// Case 2 runs the same steps as the non-500 branch. It changes nothing unless setTask
			// supplied a task that still exists in TaskInfoDB.
			LogUtils.log("test", "任务发布失败了");
			// 改变任务状态
			if (task != null) {
				uploadService.taskImgStacks.remove(task.getTaskId() + "_"+task.getTasktype());
				TaskInfoEntity entity = TaskInfoDB.getInstance(uploadService)
						.queryObjByTaskId(task.getTaskId(),task.getUserId(), task.getTasktype());
				if (entity != null) {
					LogUtils.log("test", "更改任务发布状态");
					entity.setTaskStatus(3);
					TaskInfoDB.getInstance(uploadService).update(entity);
					
					UploadItem item = new UploadItem();
					item.setUserId(entity.getUserId());
					item.setType(entity.getTasktype());
					item.setTaskId(entity.getTaskId());
					item.setStatus(3);
					uploadService.sendUploadBroadcast("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK",
							"com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA", item);
				}
			}
			
			break;
		default:
			break;
		}
	}

}
