/*
 * Key listener for a publish dialog that consumes the back key, so back presses cannot close the
 * dialog; every other key passes through.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HousePublishKeyListener implements DialogInterface.OnKeyListener {
	final HousePublishActivity activity;
	
	HousePublishKeyListener(HousePublishActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
}
