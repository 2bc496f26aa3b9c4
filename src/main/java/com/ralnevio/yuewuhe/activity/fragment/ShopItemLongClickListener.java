/*
 * Long-pressing a favourite shop shows a delete confirmation dialog and stores it in the
 * fragment's mComfirmDialog. Confirming asks the fragment to remove that shop from favourites.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.DialogUtils;

/**
 * 长按收藏的商家：确认后取消收藏。
 */
class ShopItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CollectShopFragment fragment;

	ShopItemLongClickListener(CollectShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		if (position - 1 < 0 || position - 1 >= fragment.mDataList.size()) {
			// Returning false for the header or an out-of-range row leaves the long press
			// unconsumed, so no dialog appears.
			return false;
		}
		fragment.mComfirmDialog = DialogUtils.showDeleteConfirmDialog(fragment.mContext, new ActionCallback() {
			@Override
			public void onAction() {
				// 删除应答按 mCurrentDeletePos 移除这一行
				fragment.mCurrentDeletePos = position - 1;
				// Passes both the shop id and the index captured when the row was pressed, so a
				// later confirm still targets that row.
				fragment.deteteDataInfoThread(fragment.mDataList.get(fragment.mCurrentDeletePos).shopid,
						fragment.mCurrentDeletePos);
			}
		});
		return true;
	}
}
