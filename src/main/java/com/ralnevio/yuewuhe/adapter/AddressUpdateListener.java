/*
 * Callback contract through which a caller is handed an updated AddressBean.
 */
package com.ralnevio.yuewuhe.adapter;

import com.ralnevio.yuewuhe.data.AddressBean;

public interface AddressUpdateListener {
	public void updateAddress(AddressBean address);
}
