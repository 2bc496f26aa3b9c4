/*
 * Handles clicks in the add-picture popup. Every click first dismisses the popup. The album id
 * then starts selectPhoto and the camera id starts camera, while any other id only leaves the
 * popup closed.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;

import com.ralnevio.yuewuhe.R;

/**
 * 添加图片的弹出框：相册、拍照，或关闭
 */
class PopupClickListener implements View.OnClickListener {
    final TakeAwayOrderEvaluationActivity activity;

    PopupClickListener(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopupWindow();
        switch (v.getId()) {
            case R.id.publish_choose_pic_album:
                activity.selectPhoto();
                break;
            case R.id.publish_choose_pic_camera:
                activity.camera();
                break;
            default:
                break;
        }
    }
}
