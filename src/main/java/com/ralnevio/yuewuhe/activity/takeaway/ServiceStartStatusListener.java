/*
 * Stores the delivery-service score in sendScoe as twice the star count and shows it in
 * serviceScoreTv with the 分 suffix. For example, 5 stars give "10" and "10分".
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.view.GradeStartLayout;

/**
 * 配送服务的星级：一颗星 2 分(10 分制)，记下分数并显示
 */
class ServiceStartStatusListener implements GradeStartLayout.StartStatusListener {
    final TakeAwayOrderEvaluationActivity activity;

    ServiceStartStatusListener(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartStatusChanged(int startNumber) {
        activity.sendScoe = String.valueOf(startNumber * 2);
        activity.serviceScoreTv.setText(activity.sendScoe + "分");
    }
}
