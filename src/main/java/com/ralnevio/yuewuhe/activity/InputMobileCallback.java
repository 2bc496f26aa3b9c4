/*
 * Validates the phone number typed into the store order's contact dialog, then writes it to the
 * activity's contact phone view.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;

import com.ralnevio.yuewuhe.callback.InputDialogCallback;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.utils.PhoneValidator;

/**
 * 到店订单的联系电话：不是手机号时提示并留在输入框
 */
class InputMobileCallback implements InputDialogCallback {
	final ToStoreOrderActivity activity;

	InputMobileCallback(ToStoreOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInput(String content, Dialog dialog) {
		// Null input becomes an empty string, which fails validation and keeps the dialog open.
		String phone = content == null ? "" : content.trim();
		if (!PhoneValidator.isPhone(phone)) {
			ViewInject.toast("请输入正确的手机号码!");
			// Returning without dismiss keeps the dialog open so the number can be corrected.
			return;
		}
		activity.contactPhoneTv.setText(phone);
		dialog.dismiss();
	}
}
