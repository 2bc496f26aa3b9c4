/*
 * Stores the quality score as text in qualitySoce and shows it with the 分 suffix. For example, 4
 * stars become "8" and the label reads "8分".
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.view.GradeStartLayout;

/**
 * 商品质量的星级：一颗星 2 分(10 分制)，记下分数并显示
 */
class QualityStartStatusListener implements GradeStartLayout.StartStatusListener {
    final TakeAwayOrderEvaluationActivity activity;

    QualityStartStatusListener(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartStatusChanged(int startNumber) {
        activity.qualitySoce = String.valueOf(startNumber * 2);
        activity.qualityScoreTv.setText(activity.qualitySoce + "分");
    }
}
