/*
 * On a long press of a goods row, shows a delete confirmation dialog whose callback gets this
 * listener and the raw row position.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.utils.DialogUtils;

class CollectGoodsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final CollectGoodsFragment fragment;
	
	CollectGoodsItemLongClickListener(CollectGoodsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 长按删除
		fragment.mComfirmDialog =
						DialogUtils.showDeleteConfirmDialog(
								fragment.mContext,
								new CollectGoodsDeleteCallback(this, position));
		// Returning true consumes the long press, so no ordinary item click follows.
		return true;
	}
}
