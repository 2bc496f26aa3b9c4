/*
 * Callback interface that reports a cart count as a single int.
 */
package com.ralnevio.yuewuhe.activity.find;

public  interface CartNumberListener {
	
	public void onCartNumberListener(int number);
}
