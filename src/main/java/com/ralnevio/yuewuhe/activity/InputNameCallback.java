/*
 * Checks the contact name entered in the store order dialog and copies the trimmed name to the
 * activity's contact name view.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;

import com.ralnevio.yuewuhe.callback.InputDialogCallback;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.ViewInject;

/**
 * 到店订单的联系人：不能为空
 */
class InputNameCallback implements InputDialogCallback {
	final ToStoreOrderActivity activity;

	InputNameCallback(ToStoreOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInput(String content, Dialog dialog) {
		// Blank input shows a toast and returns before dismiss, leaving the dialog open.
		if (StringUtils.isBlank(content)) {
			ViewInject.toast("请填写联系人!");
			return;
		}
		activity.contactNameTv.setText(content.trim());
		dialog.dismiss();
	}
}
