/*
 * Callback that receives the list position of the address whose delete control was clicked.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

/**
 * 删除地址回调
 * 
 */
public interface OnAddressDeleteListener {

	void onDelete(int position);
}
