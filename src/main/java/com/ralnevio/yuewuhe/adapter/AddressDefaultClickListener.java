/*
 * Click handler for one address row: it acts only while the address's default flag is "0", and
 * then asks the owning adapter's edit callback to make that address the default.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.AddressBean;

class AddressDefaultClickListener implements View.OnClickListener {

	final AddressBean address;
	final AddressListAdapter owner;

	AddressDefaultClickListener(AddressListAdapter owner, AddressBean address) {
		this.owner = owner;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		if (address.getDefault_flag().equals("0")) {
			// address_id must hold a decimal integer, or parseInt throws.
			owner.editCallback
					.checkDefault(Integer.parseInt(address.getAddress_id()));
		}
	}

}
