/*
 * Confirm action of the same dialog: it dismisses the dialog first, then finishes
 * EvaluateOrderActivity, discarding the unpublished review.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 评价还没发表时离开：放弃编辑，关闭提示框和评价页
 */
class DelConfirmListener implements ActionCallback {
	final EvaluateOrderActivity activity;

	DelConfirmListener(EvaluateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.dismiss();
		activity.finish();
	}
}
