/*
 * Dismiss hook for the evaluation progress dialog; onDismiss has an empty body, so closing the
 * dialog changes no state in the activity.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.DialogInterface;

/**
 * 评价进度框关闭：上传由 UploadImgService 继续完成，结果仍由 MsgReceiver 处理，这里不再做别的
 */
class ProcessDialogDismissListener implements DialogInterface.OnDismissListener {
	final EvaluateOrderActivity activity;

	ProcessDialogDismissListener(EvaluateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
