/*
 * Dismisses the arrival-time dialog and touches nothing else: weekInfo, dayInfo, isSelectTime and
 * the shown time text all keep their values.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 到店时间取消：只关闭对话框，之前选的时间不变
 */
class TimeDialogCancelListener implements View.OnClickListener {
	final ToStoreOrderActivity activity;
	final AlertDialog dialog;

	TimeDialogCancelListener(ToStoreOrderActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
