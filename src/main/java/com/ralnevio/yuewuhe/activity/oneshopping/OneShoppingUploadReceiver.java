/*
 * Listens for upload task broadcasts and, when the carried UploadItem has status 2 and the ONESHOP
 * task type, asks the winner record activity to rebuild its upload task view for that item's user.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

class OneShoppingUploadReceiver extends BroadcastReceiver{
	final OneShoppingMyWinnerRecordActivity activity;
	
	OneShoppingUploadReceiver(OneShoppingMyWinnerRecordActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK"
				.equals(intent.getAction())) {
			UploadItem data = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
			// 更新顶部显示
			if(data.getStatus()==2&&data.getType()==TaskType.ONESHOP.getValue()){
				activity.initUploadTaskView(data.getUserId());
			}
		}
	}
}
