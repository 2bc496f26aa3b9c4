/*
 * Cancel button of the discard dialog: it only closes the dialog, leaving the evaluation page and
 * its entered content as they were.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 不放弃：只关闭对话框，继续编辑评价
 */
class DeleteDialogCancelListener implements ActionCallback {
    final TakeAwayOrderEvaluationActivity activity;

    DeleteDialogCancelListener(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.dialog.dismiss();
    }
}
