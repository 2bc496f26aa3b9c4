/*
 * Click handler for the reply screen's picture-source popup, dispatching on the clicked view's id.
 * Camera and album clicks start the capture or the picker and then dismiss the popup. The two
 * remaining ids only dismiss the popup, and any other id is ignored.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.R;

class ForumReplyPicPopClickListener implements View.OnClickListener{

    final ForumReplyMainPostActivity activity;

    ForumReplyPicPopClickListener(ForumReplyMainPostActivity forumReplyMainPostActivity) {
        this.activity = forumReplyMainPostActivity;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.publish_choose_pic_camera:
                activity.camera();
                activity.dismissPopupWindow();
                break;
            case R.id.publish_choose_pic_album:
                activity.selectPhoto();
                activity.dismissPopupWindow();
                break;
            case R.id.publish_choose_pic_cancel_ll:
                activity.dismissPopupWindow();
                break;
            case R.id.publish_choose_pic_dismiss_ll:
                activity.dismissPopupWindow();
                break;
            default:
                break;
        }
    }
}
