/*
 * Listens for upload task broadcasts and rebuilds the list's upload task view with the task's user
 * ID when a house-type task reports status 2.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

class HouseListUploadReceiver extends BroadcastReceiver {
	final HouseListActivity activity;
	
	HouseListUploadReceiver(HouseListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(intent.getAction())) {
			// The task arrives as a Serializable extra, and broadcasts with any other action are
			// ignored; status 2 is the same status the publish screen treats as success.
			UploadItem item = (UploadItem) intent
					.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
			if (item.getStatus() == 2 && item.getType()==TaskType.HOUSE.getValue()) {
				activity.initUploadTaskView(item.getUserId());
			}
		}
	}
}
