/*
 * Runnable that builds the sport screen's three filter popups in turn: category, time and tag. The
 * tag popup starts from the activity's actTagPosition.
 */
package com.ralnevio.yuewuhe.activity.forum;

class ForumSportInitRunnable implements Runnable{

    final ForumSportActivity activity;

    ForumSportInitRunnable(ForumSportActivity forumSportActivity) {
        this.activity = forumSportActivity;
    }

    @Override
    public void run() {
        // 分类弹窗
        activity.sportTypeWindow();
        // 时间弹窗
        activity.timeTypeWindow();
        // 标签弹窗
        activity.flagTypeWindow(activity.actTagPosition);
    }
}
