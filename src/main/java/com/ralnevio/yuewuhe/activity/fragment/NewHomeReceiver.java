/*
 * Routes broadcasts to the home fragment. Online and offline intents carry a serialized response
 * whose payload goes to the fragment's handler as code 3 or code 4. Push broadcasts refresh the
 * number views directly, and so does an upload-task broadcast that reports status 2. Connectivity
 * changes are matched but do nothing, and other actions are ignored.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;

import com.ralnevio.yuewuhe.core.im.OffLineResp;
import com.ralnevio.yuewuhe.core.im.OnLineResp;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

class NewHomeReceiver extends BroadcastReceiver {
	
	final IndexNewHomeFragment fragment;
	
	NewHomeReceiver(IndexNewHomeFragment indexNewHomeFragment) {
		fragment = indexNewHomeFragment;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // network connectivity changed

        } else if ("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE".equals(action)) {
            // 登录
            Bundle bundle = intent.getExtras();
            OnLineResp data = (OnLineResp) bundle.getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
            // obtainMessage returns a pooled Message bound to mHandler. Code 3 is the online code,
            // and obj carries the response data.
            Message my = fragment.mHandler.obtainMessage();
            my.what = 3;
            my.obj = data.getData();
            fragment.mHandler.sendMessage(my);
        } else if ("com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE".equals(action)) {
            // 掉线
            Bundle bundle = intent.getExtras();
            // Has the same shape as the online branch, using the offline response type and code 4.
            OffLineResp data = (OffLineResp) bundle.getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
            Message my = fragment.mHandler.obtainMessage();
            my.what = 4;
            my.obj = data.getData();
            fragment.mHandler.sendMessage(my);
        } else if("com.ralnevio.yuewuhe.MSG_ACTION_JPUSH".equals(action)) {
        	fragment.initNumberView();
        } else if("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)){
        	UploadItem uploadItem = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
        	// Only status 2 triggers a refresh, and other upload states are ignored.
        	if(uploadItem.getStatus() == 2){
        		fragment.initNumberView();
        	}
        }
    }
}
