/*
 * Forwards a click on an address row's delete control to the adapter's deleteListener, passing the
 * row position fixed at construction.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import android.view.View;

class AddressDeleteClickListener implements View.OnClickListener {

	final TakeAwayAddressAdapter adapter;
	/**
	 * Row index captured when getView binds the row; it is not updated if the list changes before
	 * the click.
	 */
	final int position;

	AddressDeleteClickListener(TakeAwayAddressAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Reads the listener from the adapter at click time, so it is null unless
		// setDeleteListener was called first.
		adapter.deleteListener.onDelete(position);
	}
}
