/*
 * Callback that receives the list position of the address whose edit control was clicked.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

/**
 * 编辑地址回调
 * 
 */
public interface OnAddressEditListener {

	void onEdit(int position);
}
