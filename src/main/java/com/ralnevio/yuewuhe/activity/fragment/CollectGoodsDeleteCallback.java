/*
 * Runs after a goods delete is confirmed. It stores the data index on the fragment and asks the
 * fragment to delete that product by its id.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;

class CollectGoodsDeleteCallback implements ActionCallback {
	
	final CollectGoodsItemLongClickListener holder;
	
	final int position;
	
	CollectGoodsDeleteCallback(CollectGoodsItemLongClickListener holder, int position) {
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onAction() {
		// Position 2 becomes mDataList index 1. The id string is parsed to an int first, so a
		// non-numeric id throws NumberFormatException here.
		holder.fragment.mCurrentDeletePos = position - 1;
		// 删除数据
		holder.fragment.deteteDataInfoThread(
				""+Integer.parseInt(((FindProdListBean) holder.fragment.mDataList.get(holder.fragment.mCurrentDeletePos)).id));
	}
}
