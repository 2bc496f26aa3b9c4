/*
 * Routes clicks in the evaluation page's add-picture popup. Every view closes the popup first; the
 * album and camera items then call selectPhoto or camera.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.R;

/**
 * 评价页添加图片的弹出框：相册、拍照，其余区域和取消只关闭
 */
class PopOnClickListener implements View.OnClickListener {
	final EvaluateOrderActivity activity;

	PopOnClickListener(EvaluateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.publish_choose_pic_album:
				activity.dismissPopupWindow();
				activity.selectPhoto();
				break;
			case R.id.publish_choose_pic_camera:
				activity.dismissPopupWindow();
				activity.camera();
				break;
			case R.id.publish_choose_pic_dismiss_ll:
			case R.id.publish_choose_pic_cancel_ll:
			// Any other id, including ones not listed, only closes the popup.
			default:
				activity.dismissPopupWindow();
				break;
		}
	}
}
