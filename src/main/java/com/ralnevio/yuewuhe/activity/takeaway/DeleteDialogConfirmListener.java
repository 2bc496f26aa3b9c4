/*
 * Confirm button of the discard dialog: the dialog is dismissed before finish, so it is not left
 * attached to a finishing activity.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 放弃评价：关闭对话框并离开评价页，不提交
 */
class DeleteDialogConfirmListener implements ActionCallback {
    final TakeAwayOrderEvaluationActivity activity;

    DeleteDialogConfirmListener(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.dialog.dismiss();
        activity.finish();
    }
}
