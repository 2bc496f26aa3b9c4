/*
 * Click listener that opens YellowPageSearchActivity from the yellow page main activity's context,
 * whichever view was clicked.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.activity.yellowpage.YellowPageSearchActivity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class YellowPageSearchClickListener implements View.OnClickListener {
	final YellowPageMainActivity activity;
	YellowPageSearchClickListener(YellowPageMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		//点击搜索
		IntentUtils.startActivity(activity.mContext, YellowPageSearchActivity.class);
	}
}
