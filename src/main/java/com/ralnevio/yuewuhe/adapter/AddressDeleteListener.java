/*
 * Click listener fixed to one address row at construction; a click passes that address's id,
 * parsed with Integer.parseInt, and the row position to the owning adapter's delete callback.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.AddressBean;

class AddressDeleteListener implements View.OnClickListener {
    final AddressListAdapter owner;
    final AddressBean address;
    final int position;

    AddressDeleteListener(AddressListAdapter owner, AddressBean address, int position) {
        this.owner = owner;
        this.address = address;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.deleteCallback.deleteAddress(Integer.parseInt(address.getAddress_id()),position);
    }
}
