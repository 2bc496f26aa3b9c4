/*
 * Callback that receives the position of a clicked sticky post row.
 */
package com.ralnevio.yuewuhe.adapter;

public  interface OnStickClickListener {
	
	public void onStickClick(int position);

}
