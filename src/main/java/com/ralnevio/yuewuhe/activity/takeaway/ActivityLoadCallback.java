/*
 * Title bar action of the evaluation page: every press calls commitComment, and the view and
 * arguments are not used.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

/**
 * 标题栏的"发表"：提交评价
 */
class ActivityLoadCallback implements ViewActionListener {
    final TakeAwayOrderEvaluationActivity activity;

    ActivityLoadCallback(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View view, Object... args) {
        activity.commitComment();
    }
}
