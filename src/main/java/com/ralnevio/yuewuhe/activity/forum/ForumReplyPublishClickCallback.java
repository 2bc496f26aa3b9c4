/*
 * Publish-button handler for the reply screen that checks conditions before calling
 * publishForumPost. It needs a logged-in user who is not muted, no publish already in flight, some
 * text or pictures, and a ticked service checkbox. Each failed check shows a toast and stops.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class ForumReplyPublishClickCallback implements ViewActionListener {

    final ForumReplyMainPostActivity activity;

    ForumReplyPublishClickCallback(ForumReplyMainPostActivity forumReplyMainPostActivity) {

        this.activity = forumReplyMainPostActivity;
    }

    @Override
    public void onAction(View view, Object... args) {
        if (activity.isLogined()) {
            activity.closeKeyBoard();
            if (activity.loginBean.forbid == 1) {
                ViewInject.toast(activity.getString(R.string.forbid_tip));
                return;
            }
            // isToPublish guards against repeat taps: it is cleared right after publishForumPost,
            // so later taps get the publishing toast until it is set back to true.
            if (activity.isToPublish) {
                activity.replyId = null;
                activity.content = activity.et_content.getText().toString();
                // With empty text, a list of one or no image items is rejected; two or more items
                // pass even without text.
                if (StringUtils.isEmpty(activity.content) && activity.imgItems.size() <= 1) {
                    ViewInject.toast(activity.getString(R.string.toast_forum_publicpost_content_or_pic_null));
                } else {
                    if(!activity.mServiceCheckBox.isChecked()){
                        ViewInject.toast("未同意同城服务条款,不能发布");
                    }else{
                        activity.publishForumPost();
                        activity.isToPublish = false;
                    }
                }
            } else {
                ViewInject.toast(activity.getString(R.string.toast_house_publish_publishing));
            }

        }
    }
}
