/*
 * Handles a tap on a goods delete control. It stores the view's FindProdListBean tag in the
 * fragment's item field and opens a confirm dialog that deletes that item when confirmed.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.DialogUtils;

class GoodsDeleteClickListener implements View.OnClickListener {
 
	final CollectGoodsFragment goodsFragment;
	
	GoodsDeleteClickListener(CollectGoodsFragment fragment){
		this.goodsFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		goodsFragment.item = (FindProdListBean) v.getTag();
		// A view with no tag opens no dialog, and item is left null.
		if (goodsFragment.item != null) {
			goodsFragment.mComfirmDialog = DialogUtils.showConfirmDialog(goodsFragment.mContext,
			    new
			    GoodsDeleteConfirmListener(this));
		}
	}
}
