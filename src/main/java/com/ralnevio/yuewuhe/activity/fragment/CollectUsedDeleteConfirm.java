/*
 * Runs when the user confirms the dialog that CollectUsedDeleteListener opened. It deletes the
 * item that listener stored on the fragment, then dismisses the dialog, which was saved on the
 * fragment when it was shown.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class CollectUsedDeleteConfirm implements ActionCallback {

  final CollectUsedDeleteListener listener;

  CollectUsedDeleteConfirm(CollectUsedDeleteListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAction() {
    listener.fragment.deteteDataInfoThread(listener.fragment.deleteItem.getId() + "");
    listener.fragment.mComfirmDialog.dismiss();
  }
}
