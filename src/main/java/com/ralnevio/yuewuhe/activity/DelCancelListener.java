/*
 * Cancel action of EvaluateOrderActivity's leave-without-publishing dialog: it only dismisses the
 * dialog, so the user keeps editing.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 评价还没发表时离开：继续编辑，只关闭提示框
 */
class DelCancelListener implements ActionCallback {
	final EvaluateOrderActivity activity;

	DelCancelListener(EvaluateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.dialog.dismiss();
	}
}
