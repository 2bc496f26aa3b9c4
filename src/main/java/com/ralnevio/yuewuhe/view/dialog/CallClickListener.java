/*
 * Handles the call button of a CallPhoneDialog: it closes the dialog, dials the shop's number and
 * records the call. The call count is reported only while a network is available.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralnevio.yuewuhe.data.database.YellowPageCallHistoryDB;
import com.ralnevio.yuewuhe.utils.MiscUtils;

class CallClickListener implements View.OnClickListener {
	final CallPhoneDialog dialog;
	CallClickListener(CallPhoneDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// ACTION_CALL dials at once rather than opening the dialer, which needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+dialog.yellowPageBean.getTelephone()));
		dialog.context.startActivity(intent);
		
		YellowPageCallHistoryDB.getInstance(dialog.context).saveOrUpdate(dialog.yellowPageBean);
		// Posting to dialog.handler runs CallCountRunnable on that handler's thread after this
		// click returns.
		if(MiscUtils.isNetworkAvailable(dialog.context))
			dialog.handler.post(new CallCountRunnable(this));
		
		
	}
}
