/*
 * Click listener bound to one goods id and one direction, where true adds and false subtracts;
 * each click passes both to the stored listener, and nothing happens when that listener is null.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import android.view.View;

/**
 * 加/减按钮：把商品id和方向交给 OnGoodsNumberChangeListener
 */
class GoodsNumberClickListener implements View.OnClickListener {

	final OnGoodsNumberChangeListener listener;
	final String goodsId;
	final boolean add;

	GoodsNumberClickListener(OnGoodsNumberChangeListener listener, String goodsId, boolean add) {
		this.listener = listener;
		this.goodsId = goodsId;
		this.add = add;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onNumberChange(goodsId, add);
		}
	}
}
