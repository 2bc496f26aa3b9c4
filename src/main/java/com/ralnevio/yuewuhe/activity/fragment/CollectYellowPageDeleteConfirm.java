/*
 * On confirmation, deletes the entry stored by CollectYellowPageDeleteClickListener, using its
 * shop id as a string together with the fragment's mCurrentDeletePos. It then dismisses the dialog
 * that the listener saved on the fragment.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class CollectYellowPageDeleteConfirm implements ActionCallback {

  final CollectYellowPageDeleteClickListener listener;

  CollectYellowPageDeleteConfirm(CollectYellowPageDeleteClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAction() {
    listener.fragment.deteteDataInfoThread(listener.fragment.deleteBean.getShopid() + "", listener.fragment.mCurrentDeletePos);
    listener.fragment.mComfirmDialog.dismiss();
  }
}
