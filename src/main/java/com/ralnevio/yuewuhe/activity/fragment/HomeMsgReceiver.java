/*
 * Receives online, offline and push broadcasts for the home fragment. Online and offline intents
 * carry a serialized response under the extras data key, and its payload goes to the fragment's
 * handler as code 3 or code 4. A push broadcast refreshes the number views directly, and any other
 * action is ignored.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ralnevio.yuewuhe.core.im.OffLineResp;
import com.ralnevio.yuewuhe.core.im.OnLineResp;

class HomeMsgReceiver extends BroadcastReceiver {
	
	final IndexNewHomeFragment fragment;

	HomeMsgReceiver(IndexNewHomeFragment homeFragment) {
		fragment = homeFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		if ("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE".equals(action)) {
			 //登录
            Bundle bundle = intent.getExtras();
            OnLineResp data = (OnLineResp) bundle.getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
            // obtainMessage returns a pooled Message already targeted at mHandler. Code 3 is the
            // online code, and obj carries the response data.
            Message my = fragment.mHandler.obtainMessage();
            my.what = 3;
            my.obj = data.getData();
            fragment.mHandler.sendMessage(my);
		}else if("com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE".equals(action)){
			//掉线
			Bundle bundle = intent.getExtras();
            // Has the same shape as the online branch, using the offline response type and code 4.
            OffLineResp data = (OffLineResp) bundle.getSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA");
            Message my = fragment.mHandler.obtainMessage();
            my.what = 4;
            my.obj = data.getData();
            fragment.mHandler.sendMessage(my);
		} else if("com.ralnevio.yuewuhe.MSG_ACTION_JPUSH".equals(action)) {
			fragment.initNumberView();
		}
	}
}
