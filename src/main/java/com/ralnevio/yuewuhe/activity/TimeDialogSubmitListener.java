/*
 * Writes the wheel selections held on ToStoreOrderActivity into the arrival-time text. It then
 * marks a time as chosen and closes the dialog.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 到店时间确定：显示为"yyyy-MM-dd HH:mm"(去掉日期后的星期)，记下已选时间
 */
class TimeDialogSubmitListener implements View.OnClickListener {
	final ToStoreOrderActivity activity;
	final AlertDialog dialog;

	TimeDialogSubmitListener(ToStoreOrderActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Keeps the part of weekInfo before the first space. A value with no space is used whole.
		String date = activity.weekInfo.split(" ")[0];
		activity.toStoreTimeTv.setText(date + " " + activity.dayInfo);
		activity.isSelectTime = true;
		dialog.dismiss();
	}
}
