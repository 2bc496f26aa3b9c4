/*
 * Back-click listener for the city screen that ignores its arguments and delegates to the
 * activity's returnBack.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class CityBackListener implements BackClickListener {
	final CityActivity activity;

	CityBackListener(CityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View target, Object... obj) {
		activity.returnBack();
	}
}
