/*
 * Click listener that just closes its CallPhoneDialog, for buttons with no further action.
 */
package com.ralnevio.yuewuhe.view.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final CallPhoneDialog dialog;
	DismissClickListener(CallPhoneDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
