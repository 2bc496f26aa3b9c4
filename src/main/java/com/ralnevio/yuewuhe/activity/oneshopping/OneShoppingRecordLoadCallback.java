/*
 * Bridges an ItemClickListener callback to loading: each call starts a new RecordLoadTask for the
 * fragment and passes the received state to execute.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import com.ralnevio.yuewuhe.callback.ItemClickListener;

class OneShoppingRecordLoadCallback implements ItemClickListener{
	final OneShoppingORecordAllFragment fragment;
	
	OneShoppingRecordLoadCallback(OneShoppingORecordAllFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onItemClick(int state) {
		new RecordLoadTask(fragment).execute(state);
	}
}
