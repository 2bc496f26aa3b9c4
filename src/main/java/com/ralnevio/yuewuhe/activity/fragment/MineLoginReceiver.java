/*
 * Keeps the mine fragment in step with broadcasts. On a login-state change it reloads the user
 * from preferences, switches the profile views, counts and location-reporting service to match,
 * and then sets the sign-in label. On an upload-task broadcast it refreshes the task count.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.entity.UploadItem;

class MineLoginReceiver extends BroadcastReceiver{
	final IndexMineFragment fragment;
	
	MineLoginReceiver(IndexMineFragment mineFragment){
		fragment = mineFragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("csl.loginchangstate.broadcast".equals(action)){
			
			//更新 "个人信息" 数据
			fragment.mLoginBean = (LoginBean) fragment.mUserPreference
					.getObject("APP_USER_KEY");
			// A null user means logged out. That branch resets the head image to the default icon
			// and hides the counts.
			if(fragment.mLoginBean != null){
				fragment.mySelfInfo.setVisibility(View.VISIBLE);
				fragment.myLoginTv.setVisibility(View.GONE);
				fragment.setPersonInfo(fragment.mLoginBean);
				//开启上报坐标的服务
				fragment.locactionPostServiceIsAlive(true);
			}else{
				fragment.mySelfInfo.setVisibility(View.GONE);
				fragment.myLoginTv.setVisibility(View.VISIBLE);
				fragment.myHeadImg.setImageDrawable(
						fragment.getResources().getDrawable(R.drawable.cs_my_head_default_icon));
				fragment.setMyCountVisibility(false,null);
				//停止上报坐标的服务
				fragment.locactionPostServiceIsAlive(false);
			}
			
			// Only signed == 1 shows the already-signed text. A null user or any other value shows
			// the sign-in prompt.
			if(fragment.mLoginBean != null && fragment.mLoginBean.signed== 1){
				fragment.mySignTv.setText("今日已签到");
			}else{
				fragment.mySignTv.setText("我要签到");
			}
		} else if("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK".equals(action)){
			UploadItem uploadItem = (UploadItem) intent.getSerializableExtra("com.ralnevio.yuewuhe.UploadImgService.ACTION_UPLOAD_TASK_DATA");
			// Only status 2 refreshes the task view, and other statuses change nothing.
			if(uploadItem.getStatus() == 2){
				// 上传成功，显示我的任务数
				fragment.initUploadTaskView(uploadItem.getUserId());
			}
		}
	}
}
