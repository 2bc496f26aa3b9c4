/*
 * When the action fires, starts the update service with the app name from resources and the
 * download URL from the version entity passed in at construction.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.home.AppVersionEntity;
import com.ralnevio.yuewuhe.service.UpdateService;

class NewHomeUpdateCallback implements ActionCallback {
	
	final IndexNewHomeFragment fragment;
	
	final AppVersionEntity entity;
	
	NewHomeUpdateCallback(IndexNewHomeFragment fragment, AppVersionEntity entity) {
		this.fragment = fragment;
		this.entity = entity;
	}
	
	@Override
	public void onAction() {
		// 执行下载Service
    	Intent downService = new Intent(fragment.mContext, UpdateService.class);
    	downService.putExtra("Key_App_Name", fragment.getResources().getString(R.string.app_name));
    	// The URL is read from the entity when the action runs, not when the callback is built.
    	downService.putExtra("Key_Down_Url", entity.getDownloadurl());
    	fragment.mContext.startService(downService);
	}
}
