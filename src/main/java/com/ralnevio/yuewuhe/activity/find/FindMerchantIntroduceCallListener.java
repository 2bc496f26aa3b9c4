/*
 * Action callback that places a call at once: it builds an ACTION_CALL intent with a tel: URI from
 * findBusinessShop.phone and starts it from the fragment.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.Intent;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class FindMerchantIntroduceCallListener implements ActionCallback {

	final FindMerchantIntroduceFragment fragment;
	FindMerchantIntroduceCallListener(FindMerchantIntroduceFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onAction() {
		Intent nIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+fragment.findBusinessShop.phone));
		fragment.startActivity(nIntent);
	}

}
