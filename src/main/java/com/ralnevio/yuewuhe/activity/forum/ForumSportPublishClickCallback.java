/*
 * Publish-button handler for the sport list. A forbid_flag of 1 on the first loaded post marks the
 * user as muted, and then only a toast is shown. Otherwise the screen-type dialog is shown if it
 * exists, and ForumPublishHDActivity is opened directly if it does not.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class ForumSportPublishClickCallback implements ViewActionListener{

    final ForumSportActivity activity;

    ForumSportPublishClickCallback(ForumSportActivity forumSportActivity) {
        this.activity = forumSportActivity;
    }
    @Override
    public void onAction(View view, Object... args) {
        boolean isok = true;
        //禁言判断
        if (activity.forumBBsList != null && activity.forumBBsList.size() > 0
                && activity.forumBBsList.get(0).forbid_flag == 1) {
            isok = false;
        }
        if(activity.screenTypeDialog!=null &&isok){
            activity.screenTypeDialog.show();
        }
        if (!isok) {
            ViewInject.toast("您被禁言了,请解除禁言后才能发帖!");
        } else if (activity.screenTypeDialog == null) {
            IntentUtils.startActivity(activity, ForumPublishHDActivity.class);
        }
    }
}
