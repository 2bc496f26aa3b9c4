/*
 * Publish button handler: when there is network and a logged-in user, a user with forbid equal to
 * 1 gets a toast, and other users publish only while isToPublish is true.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class HousePublishSubmitListener implements ViewActionListener {
	final HousePublishActivity activity;

	HousePublishSubmitListener(HousePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View view, Object... o) {
		// Without network nothing happens, and the keyboard is not closed either.
		if (activity.isNetwork()) {
			/**
			 * 关闭键盘
			 */
			activity.closeKeyborad();
			if (activity.isLogined()) {
				// 禁言
				if (activity.mLoginBean.forbid == 1) {
					ViewInject.toast(activity.getString(R.string.forbid_tip));
				} else {
					if (activity.isToPublish) {
						activity.publishHouse();
					} else {
						ViewInject
								.toast(activity.mContext,
										activity.getString(R.string.toast_house_publish_publishing));
					}
				}
			}
		}
	}
}
