/*
 * Turns app broadcasts into updates on the forum home fragment. Chat online and offline go through
 * the fragment's handler as messages 3 and 4. An upload-task broadcast redraws the upload view for
 * the saved user. Any other action refreshes the message counts directly.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

/**
 * 论坛首页：聊天上线/下线/新消息/推送时刷新消息数；上传任务结束时刷新上传图标
 */
class MsgBroadcastReceiver extends BroadcastReceiver {

	final IndexForumNewFragment fragment;

	MsgBroadcastReceiver(IndexForumNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE".equals(action)) {
			// Sent to the handler instead of updating the views here.
			fragment.mHandler.sendEmptyMessage(3);
		} else if ("com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE".equals(action)) {
			fragment.mHandler.sendEmptyMessage(4);
		} else if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)) {
			UploadItem item = (UploadItem) intent
					.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
			// The upload view is redrawn only when both the task item and the saved user are
			// present.
			LoginBean loginBean = (LoginBean) fragment.mUserPreference.getObject("APP_USER_KEY");
			if (item != null && loginBean != null) {
				fragment.initUploadTaskView(loginBean.id);
			}
		} else {
			// 新消息、推送
			if (fragment.isAdded()) {
				fragment.initNumberView();
			}
		}
	}
}
