/*
 * Closes the upload-failure dialog, reports EVALUATION_SUCCED to the caller and finishes the
 * evaluation screen. TakeAwayOrderListActivity reloads its list from page 0 when it receives that
 * result.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 图片上传失败后不重试：评价已提交，图片留在上传任务里，离开评价页
 */
class PostCancelListener implements ActionCallback {
    final TakeAwayOrderEvaluationActivity activity;

    PostCancelListener(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.postdialog.dismiss();
        activity.setResult(TakeAwayOrderEvaluationActivity.EVALUATION_SUCCED);
        activity.finish();
    }
}
