/*
 * Places a phone call to the mobile number in the loaded house detail, using an ACTION_CALL intent
 * with a tel: URI.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class HouseDetailCallListener implements ActionCallback {
	final HouseDetailActivity activity;
	
	HouseDetailCallListener(HouseDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onAction() {
		// ACTION_CALL dials without a confirm screen and needs the CALL_PHONE permission;
		// houseDetail must already be loaded.
		Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ activity.houseDetail.getMobile()));
		activity.startActivity(intentCall);
	}
}
