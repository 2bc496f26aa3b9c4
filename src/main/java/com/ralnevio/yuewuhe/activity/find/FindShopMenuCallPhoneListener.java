/*
 * Closes the fragment's call dialog, if there is one, and starts a phone call to the merchant
 * number held by the fragment.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.Intent;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

/**
 * 呼叫商家：关掉呼叫框，拨打商家电话
 */
class FindShopMenuCallPhoneListener implements ActionCallback {

	final FindShopMenuFragment fragment;

	FindShopMenuCallPhoneListener(FindShopMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAction() {
		// The dialog may not exist when this runs; it is only dismissed when present.
		if (fragment.mCallDialog != null) {
			fragment.mCallDialog.dismiss();
		}
		String callUri = ResourceStringFormatter.getPhoneCallString(fragment.mContext,
				fragment.merchantBean.phone);
		// ACTION_CALL dials directly instead of opening the dialer, which requires the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callUri));
		fragment.mActivity.startActivity(intent);
	}
}
