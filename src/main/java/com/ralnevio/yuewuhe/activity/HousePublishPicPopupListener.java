/*
 * Click handler for the add-picture popup. Album and camera start their picker and then dismiss
 * the popup, the dismiss area and cancel button only close it, and other view IDs are ignored.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.R;

class HousePublishPicPopupListener implements View.OnClickListener {
	final HousePublishActivity activity;

	HousePublishPicPopupListener(HousePublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_choose_pic_dismiss_ll:
			activity.dismissPopupWindow();
			break;
		case R.id.publish_choose_pic_album:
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
		default:
			break;
		}
	}
	
}
