/*
 * Resets the activity's progress dialog whenever it is dismissed, so the next upload display
 * starts from its reset state. The null check covers a dialog that was never created.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.DialogInterface;

/**
 * 上传进度框关闭后把进度归零，重试时从头显示
 */
class ProcessDialogDismissListener implements DialogInterface.OnDismissListener {
    final TakeAwayOrderEvaluationActivity activity;

    ProcessDialogDismissListener(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.processDiaolog != null) {
            activity.processDiaolog.reset();
        }
    }
}
