/*
 * Back button of the comment page title bar: asks for confirmation through the discard dialog when
 * isUpdateInfo reports entered content, and otherwise closes the page at once.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

/**
 * 晒单标题栏返回
 */
class TitleLeftClickListener implements BackClickListener {

	final OneShoppingPublishCommentActivity activity;

	TitleLeftClickListener(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v, Object... params) {
		// 有内容时先确认是否放弃
		if (activity.isUpdateInfo()) {
			activity.showDelDialog();
		} else {
			activity.finish();
		}
	}
}
