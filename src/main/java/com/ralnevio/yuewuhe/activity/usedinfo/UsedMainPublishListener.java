/*
 * Opens UsedPublishActivity from the main screen when the user is logged in, sending an empty int
 * array under "intent.parentId".
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.UsedPublishActivity;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class UsedMainPublishListener implements ViewActionListener
{
	final UsedMainActivity activity;

	UsedMainPublishListener(UsedMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAction(View v, Object... arg1)
	{
		// When isLogined returns false, this action does nothing.
		if(activity.isLogined()){
			int[] parentid = {};
			Intent intent = new Intent(activity.mContext, UsedPublishActivity.class);
			intent.putExtra("intent.parentId", parentid);
			activity.startActivity(intent);
		}
	}
}
