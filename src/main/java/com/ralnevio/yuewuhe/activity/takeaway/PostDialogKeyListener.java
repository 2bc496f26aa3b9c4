/*
 * Returning true for KEYCODE_BACK consumes Back, so the dialog stays open. Every other key returns
 * false and keeps its default handling.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 上传失败的对话框不能用返回键关闭，只能选重试或取消
 */
class PostDialogKeyListener implements DialogInterface.OnKeyListener {
    final TakeAwayOrderEvaluationActivity activity;

    PostDialogKeyListener(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
