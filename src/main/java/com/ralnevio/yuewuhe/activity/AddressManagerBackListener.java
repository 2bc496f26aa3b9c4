/*
 * Back button handler for the address manager: when isSetDefault is true, mDefaultAddress is
 * handed back through setResults before onBackPressed runs; otherwise it only goes back.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class AddressManagerBackListener implements BackClickListener {
	final AddressManagerActivity activity;

	AddressManagerBackListener(AddressManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view, Object... o) {
		if (activity.isSetDefault) {
			activity.setResults(activity.mDefaultAddress);
		}
		activity.onBackPressed();
	}
}
