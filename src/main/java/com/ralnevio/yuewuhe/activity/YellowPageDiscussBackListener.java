/*
 * Delegates to onBackPressed, so any change to back handling in the activity applies to both the
 * title bar button and the hardware key.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

/**
 * 标题栏返回和返回键一样：有未发布的内容先提示，否则带着新评论返回
 */
class YellowPageDiscussBackListener implements BackClickListener {
	final YellowPageDiscussActivity activity;
	YellowPageDiscussBackListener(YellowPageDiscussActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v, Object... params) {
		activity.onBackPressed();
	}
}
