/*
 * Listens for upload-task broadcasts and refreshes the activity's upload task view for used-goods
 * tasks.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.entity.UploadItem;
import com.ralnevio.yuewuhe.enums.TaskType;

class UsedElectrcalUploadReceiver extends BroadcastReceiver
{
	final UsedElectrcalActivity activity;
	UsedElectrcalUploadReceiver(UsedElectrcalActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Other broadcast actions fall through without effect.
		if ("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(intent.getAction()))
		{
			UploadItem item = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
			// Only items with status 2 and type TaskType.USED trigger a refresh; every other
			// status or task type is ignored.
			if(item.getStatus()==2&&item.getType()==TaskType.USED.getValue()){
				activity.initUploadTaskView(item.getUserId());
			}
		}
	}
}
