/*
 * Click handler for the check mark in front of an address row: unless the address's default_flag
 * is "1", it passes the parsed address_id to the owning adapter's editCallback.checkDefault.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.AddressBean;

/**
 * 地址前的勾选：点未默认的地址把它设为默认(与"设为默认"相同)，已是默认时不处理
 */
class AddressCheckListener implements View.OnClickListener {
	final AddressListAdapter owner;
	final AddressBean address;

	AddressCheckListener(AddressListAdapter owner, AddressBean address) {
		this.owner = owner;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		if (!"1".equals(address.getDefault_flag())) {
			owner.editCallback.checkDefault(Integer.parseInt(address.getAddress_id()));
		}
	}
}
