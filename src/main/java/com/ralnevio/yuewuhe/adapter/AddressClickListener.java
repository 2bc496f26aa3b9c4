/*
 * Click handler for one address row. It passes its fixed AddressBean to the checkCallback of the
 * list adapter it was built with, so each row reports its own address when tapped.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.AddressBean;

class AddressClickListener implements View.OnClickListener{

    final AddressBean address;
    final AddressListAdapter host;

    AddressClickListener(AddressListAdapter host, AddressBean address) {
        this.host = host;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        host.checkCallback.updateAddress(address);
    }
}
