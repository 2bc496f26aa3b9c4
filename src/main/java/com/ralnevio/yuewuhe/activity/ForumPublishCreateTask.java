/*
 * Runnable that sends the create-post request using the category, user id, title, content and
 * image list stored on the publish activity.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;

class ForumPublishCreateTask implements Runnable {
    final ForumPublishPostActivity publishActivity;

    ForumPublishCreateTask(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    /**
     * forumSort and loginBean must be set before run, since both are dereferenced without checks.
     */
    @Override
    public void run() {
        // 发布 分类 用户 标题 内容
        ForumRequestHelper.bbsFourmCreate(publishActivity, publishActivity.forumSort.getId(),
                publishActivity.loginBean.id, publishActivity.title, publishActivity.content,
                "", "", "", publishActivity.imgItems);
    }
}
