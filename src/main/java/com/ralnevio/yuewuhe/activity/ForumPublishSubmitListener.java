/*
 * Validates the publish form and starts a forum post. Checks run in a fixed order: login, mute
 * state, network, an in-progress guard, then title, content or pictures, category and terms
 * agreement; the first failing check shows a toast and stops.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class ForumPublishSubmitListener implements ViewActionListener {
    final ForumPublishPostActivity publishActivity;

    ForumPublishSubmitListener(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public void onAction(View v, Object... objs) {
        if (publishActivity.isLogined()) {
            // A forbid value of 1 blocks posting with the mute tip.
            if (publishActivity.loginBean.forbid == 1) {// 禁言
                ViewInject.toast(publishActivity.getString(R.string.forbid_tip));
            } else {
                if (publishActivity.isNetwork()) {
                    // Once a submit starts, isToPublish stays false, so later taps show the
                    // publishing toast instead of posting again.
                    if (publishActivity.isToPublish) {
                        publishActivity.closeKeyBoard();
                        // Title and content are copied from the text fields onto the activity,
                        // where the create task reads them.
                        publishActivity.title = publishActivity.et_title.getText().toString();
                        publishActivity.content = publishActivity.et_content.getText().toString();
                        if (StringUtils.isEmpty(publishActivity.title)) {
                            ViewInject.toast(publishActivity.getString(R.string.toast_forum_publicpost_title_null));
                        } else if (StringUtils.isEmpty(publishActivity.content) && publishActivity.imgItems.size() <= 1) {
                            ViewInject.toast(publishActivity.getString(R.string.toast_forum_publicpost_content_or_pic_null));
                        } else if (publishActivity.forumSort == null) {
                            ViewInject.toast("请选择分类");
                        } else if (!publishActivity.mServiceCheckBox.isChecked()) {
                            ViewInject.toast("未同意同城服务条款,不能发布");
                        } else {
                            // The guard is cleared before publishForumPost runs, so a duplicate
                            // tap during the request is already blocked.
                            publishActivity.isToPublish = false;
                            publishActivity.publishForumPost();
                        }
                    } else {
                        ViewInject.toast(publishActivity.getString(R.string.toast_house_publish_publishing));
                    }
                }
            }
        }
    }
}
