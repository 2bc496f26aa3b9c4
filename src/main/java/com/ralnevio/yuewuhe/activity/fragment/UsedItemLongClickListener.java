/*
 * Long-pressing a favourite used-goods item asks for confirmation and keeps the dialog in the
 * fragment's mComfirmDialog. Once the user confirms, the item is deleted through the fragment.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.utils.DialogUtils;

class UsedItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final CollectUsedFragment usedFragment;

	UsedItemLongClickListener(CollectUsedFragment fragment) {
		this.usedFragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		//确认删除
		usedFragment.mComfirmDialog = DialogUtils.showConfirmDialog(usedFragment.mContext,
				new DeleteConfirm(position));
		// 消费长按，不再触发单击
		return true;
	}

	/**
	 * 确认后按长按时的位置删除(列表带下拉刷新头部，位置减一即数据下标)
	 */
	private final class DeleteConfirm implements ActionCallback {
		private final int position;

		DeleteConfirm(int position) {
			// The position is fixed when the dialog opens, so confirming later still deletes the
			// row that was pressed.
			this.position = position;
		}

		@Override
		public void onAction() {
			// mCurrentDeletePos is set before the request so the fragment knows which row to drop.
			// The dialog is dismissed only after the request has started.
			usedFragment.mCurrentDeletePos = position - 1;
			usedFragment.deteteDataInfoThread(usedFragment.mDataList.get(usedFragment.mCurrentDeletePos).getId());
			usedFragment.mComfirmDialog.dismiss();
		}
	}
}
