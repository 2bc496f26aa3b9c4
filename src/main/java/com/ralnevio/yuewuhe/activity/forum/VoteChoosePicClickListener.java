/*
 * Handles ForumPublishVoteActivity's picture popup. Album or camera start picking and then close
 * the popup, while the dismiss area and cancel only close it.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.R;

class VoteChoosePicClickListener implements View.OnClickListener {
	final ForumPublishVoteActivity activity;

	VoteChoosePicClickListener(ForumPublishVoteActivity activity) {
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
		// Any other id leaves the popup open.
		default:
			break;
		}
	}
}
