/*
 * Handles clicks in the publish screen's picture-source and category popups: album and camera
 * start their picker, and every click, whatever the view id, ends with the popup dismissed.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.R;

class ForumPublishPopupClickListener implements View.OnClickListener {
    final ForumPublishPostActivity publishActivity;

    ForumPublishPopupClickListener(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_choose_pic_dismiss_ll:// 点击到别处关闭popupWindow
                publishActivity.dismissPopupWindow();
                break;
            case R.id.publish_choose_pic_album:// 选择图片
                // The picker is started before the popup is dismissed, in both the album and the
                // camera case.
                publishActivity.selectPhoto();
                publishActivity.dismissPopupWindow();
                break;
            case R.id.publish_choose_pic_camera:// 拍照
                publishActivity.camera();
                publishActivity.dismissPopupWindow();
                break;
            // The cancel, outside-tap and unknown-id cases all behave like the default branch,
            // only dismissing the popup.
            case R.id.publish_choose_pic_cancel_ll:// 取消
                publishActivity.dismissPopupWindow();
                break;
            case R.id.forum_publish_choose_sort_dismiss_ll:// 点击到别处关闭popupWindow
                publishActivity.dismissPopupWindow();
                break;
            case R.id.forum_publish_choose_sort_cancel:// 取消
                publishActivity.dismissPopupWindow();
                break;
            default:
                publishActivity.dismissPopupWindow();
                break;
        }
    }
}
