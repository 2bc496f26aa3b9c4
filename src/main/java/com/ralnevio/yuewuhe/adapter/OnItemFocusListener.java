/*
 * Receives the position of the recharge row that gained focus or changed text.
 */
package com.ralnevio.yuewuhe.adapter;

public interface OnItemFocusListener {
	public void onItemFocus(int position);
}
