/*
 * Confirm callback for a long-pressed row. It turns the list position into an mDataList index,
 * records that index as the fragment's mCurrentDeletePos, deletes the entry with that shop id and
 * closes the dialog.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class CollectYellowPageLongPressConfirm implements ActionCallback {

  final CollectYellowPageItemLongClickListener listener;
  final int position;

  CollectYellowPageLongPressConfirm(CollectYellowPageItemLongClickListener listener, int position) {
    this.listener = listener;
    this.position = position;
  }

  @Override
  public void onAction() {
    // The position is one ahead of the data index, so a long press at position 4 deletes mDataList
    // entry 3. The index is kept on the fragment and is also passed to the delete call.
    listener.fragment.mCurrentDeletePos = position - 1;
    listener.fragment.deteteDataInfoThread(listener.fragment.mDataList.get(listener.fragment.mCurrentDeletePos).getShopid() + "",
        listener.fragment.mCurrentDeletePos);
    listener.fragment.mComfirmDialog.dismiss();
  }
}
