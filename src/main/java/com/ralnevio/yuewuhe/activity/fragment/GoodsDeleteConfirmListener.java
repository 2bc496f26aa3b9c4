/*
 * Runs when the goods delete dialog is confirmed. It reaches the fragment through the click
 * listener that created it and starts deleting the selected item.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class GoodsDeleteConfirmListener implements ActionCallback {
	
	final GoodsDeleteClickListener goodsClickListener;
	
	GoodsDeleteConfirmListener(GoodsDeleteClickListener fragmemnt){
		this.goodsClickListener = fragmemnt;
	}

	@Override
	public void onAction() {
		// The id is parsed to an int and turned back into text, so "07" is sent as "7" and a
		// non-numeric id throws NumberFormatException.
		goodsClickListener.goodsFragment.deteteDataInfoThread("" + Integer.parseInt(goodsClickListener.goodsFragment.item.id));
	}
}
