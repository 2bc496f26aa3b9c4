/*
 * Long-click handler for the saved-posts list. It keeps the returned dialog in the fragment's
 * mComfirmDialog and gives the row position to CollectBbsDeleteCallback.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.utils.DialogUtils;

/**
 * 长按收藏的帖子：确认后取消收藏(CollectBbsDeleteCallback)。
 */
class BbsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CollectBbsFragment fragment;

	BbsItemLongClickListener(CollectBbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.mComfirmDialog = DialogUtils.showDeleteConfirmDialog(fragment.mContext,
				new CollectBbsDeleteCallback(this, position));
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
