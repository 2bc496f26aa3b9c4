/*
 * Handles clicks in ForumPublishHDActivity's picture and sort popups. Album and camera start
 * picking a picture, and every click, on whichever view, ends by dismissing the popup.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.R;

class ChoosePicPopClickListener implements View.OnClickListener {
	final ForumPublishHDActivity activity;

	ChoosePicPopClickListener(ForumPublishHDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_choose_pic_dismiss_ll:
			activity.dismissPopupWindow();
			break;
		case R.id.publish_choose_pic_album:
			// The picker is started before the popup is dismissed, and the camera case keeps the
			// same order.
			activity.selectPhoto();
			activity.dismissPopupWindow();
			break;
		case R.id.publish_choose_pic_camera:
			activity.camera();
			activity.dismissPopupWindow();
			break;
		case R.id.publish_choose_pic_cancel_ll:
			activity.dismissPopupWindow();
			break;
		case R.id.forum_publish_choose_sort_cancel:
			activity.dismissPopupWindow();
			break;
		case R.id.forum_publish_choose_sort_dismiss_ll:
			activity.dismissPopupWindow();
			break;
		// Any other view id also just dismisses the popup.
		default:
			activity.dismissPopupWindow();
		}
	}
}
