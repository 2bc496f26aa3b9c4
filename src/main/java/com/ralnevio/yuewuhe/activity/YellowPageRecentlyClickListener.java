/*
 * View action listener that opens YellowPageRecentlyActivity from the activity's context, ignoring
 * the clicked view and any params.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.activity.yellowpage.YellowPageRecentlyActivity;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class YellowPageRecentlyClickListener implements ViewActionListener {
	final YellowPageMainActivity activity;
	YellowPageRecentlyClickListener(YellowPageMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onAction(View v, Object... params) {
		//最近添加
		IntentUtils.startActivity(activity.mContext, YellowPageRecentlyActivity.class);
	}
}
