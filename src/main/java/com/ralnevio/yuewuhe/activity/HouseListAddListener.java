/*
 * Starts the house publishing screen from the list's add action, with request code 100 so the list
 * can handle the result.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class HouseListAddListener implements ViewActionListener {
	final HouseListActivity activity;

	HouseListAddListener(HouseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View view, Object... o) {
		// A user who is not logged in gets no screen from this handler.
		if (activity.isLogined()) {
			Intent intent = new Intent(activity.mContext,
					HousePublishActivity.class);
			activity.startActivityForResult(intent, 100);
		}
	}

}
