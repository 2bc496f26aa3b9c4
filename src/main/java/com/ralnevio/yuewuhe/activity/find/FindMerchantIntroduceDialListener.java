/*
 * Action callback for the call dialog. It first dismisses fragment.mCallDialog. It then builds the
 * call URI from the shop phone through ResourceStringFormatter and starts an ACTION_CALL intent
 * from the fragment's activity.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.Intent;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

class FindMerchantIntroduceDialListener implements ActionCallback {

	final FindMerchantIntroduceFragment fragment;
	FindMerchantIntroduceDialListener(FindMerchantIntroduceFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onAction() {
		fragment.mCallDialog.dismiss();
		String callUri = ResourceStringFormatter.getPhoneCallString(fragment.mContext,
				fragment.findBusinessShop.phone);
		Intent nIntent = new Intent(Intent.ACTION_CALL, Uri.parse(callUri));
		fragment.mActivity.startActivity(nIntent);
	}

}
