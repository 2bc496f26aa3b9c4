/*
 * Click handler that opens the scan capture screen, but only when the home fragment reports a
 * network. Otherwise the click does nothing.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.ScanCaptureActivity;

class NewHomeScanClickListener implements View.OnClickListener {
	
	final IndexNewHomeFragment fragment;
	
	NewHomeScanClickListener(IndexNewHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// 扫一扫
        if (fragment.isNetwork()) {
            Intent scanIntent = new Intent(fragment.mContext, ScanCaptureActivity.class);
            fragment.mContext.startActivity(scanIntent);
        }
	}
}
