/*
 * Title-bar action listener whose behaviour is set by the option passed in. Option 1 opens the
 * scan screen when a network is available, and any other value opens the chat screen.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.ScanCaptureActivity;
import com.ralnevio.yuewuhe.view.titlebar.TitleBarActionListener;

class NewHomeOptionClickListener implements TitleBarActionListener {
	
	final int option;
	
	final IndexNewHomeFragment fragment;
	
	NewHomeOptionClickListener(IndexNewHomeFragment fragment, int option) {
		this.fragment = fragment;
		this.option = option;
	}
	
	@Override
	public void onClick(View v, Object... entities) {
		// With option 1 and no network, the click does nothing.
		if (option == 1) {
			// 扫一扫
            if (fragment.isNetwork()) {
                Intent scanIntent = new Intent(fragment.mContext, ScanCaptureActivity.class);
                fragment.mContext.startActivity(scanIntent);
            }
		} else {
			fragment.toChatMsgActivity();
		}
	}
}
