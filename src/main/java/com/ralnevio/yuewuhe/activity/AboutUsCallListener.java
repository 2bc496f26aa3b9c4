/*
 * Confirm callback for the about-us call dialog: it closes the dialog, builds a phone-call URI
 * from the stored number and starts the call from the owning activity.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

/**
 * 关于我们 拨打电话监听
 */

class AboutUsCallListener implements ActionCallback {
	final AboutUsActivity activity;
	final String phoneNumber;

	AboutUsCallListener(AboutUsActivity activity, final String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onAction() {
		activity.mCallDialog.dismiss();
		String url = ResourceStringFormatter.getPhoneCallString(
				activity.mContext, phoneNumber);
		// ACTION_CALL places the call directly instead of opening the dialer, and Android requires
		// the CALL_PHONE permission for it.
		Intent en = new Intent(Intent.ACTION_CALL, Uri.parse(url));
		activity.mActivity.startActivity(en);
	}
}
