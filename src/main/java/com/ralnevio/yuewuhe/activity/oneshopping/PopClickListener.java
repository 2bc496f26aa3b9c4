/*
 * Handles clicks in the picture-source popup of OneShoppingPublishCommentActivity: the album and
 * camera entries call the activity's matching method, and every click, matched or not, closes the
 * popup afterwards.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.view.View;

import com.ralnevio.yuewuhe.R;

/**
 * 选图弹窗：相册、拍照，其它(取消、点到别处)只关闭弹窗
 */
class PopClickListener implements View.OnClickListener {

	final OneShoppingPublishCommentActivity activity;

	PopClickListener(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.publish_choose_pic_album:// 选择图片
				activity.selectPhoto();
				break;
			case R.id.publish_choose_pic_camera:// 拍照
				activity.camera();
				break;
			default:
				break;
		}
		// Runs after the chosen action, so the popup closes whatever was tapped.
		activity.dismissPopupWindow();
	}
}
