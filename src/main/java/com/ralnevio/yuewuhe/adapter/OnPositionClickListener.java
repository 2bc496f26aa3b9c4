/*
 * Callback that receives the position of a clicked forum row.
 */
package com.ralnevio.yuewuhe.adapter;

public interface OnPositionClickListener {
	
	public void onPositionClick(int position);
}
