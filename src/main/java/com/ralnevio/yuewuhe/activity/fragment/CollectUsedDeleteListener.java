/*
 * Handles a delete tap on a collected used-goods row. The tapped view's tag supplies the item,
 * which is kept as the fragment's deleteItem so the confirm callback can read it after the dialog
 * is answered.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

import com.ralnevio.yuewuhe.data.used.UsedListItemBean;
import com.ralnevio.yuewuhe.utils.DialogUtils;

class CollectUsedDeleteListener implements View.OnClickListener {

  final CollectUsedFragment fragment;

  CollectUsedDeleteListener(CollectUsedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.deleteItem = (UsedListItemBean) v.getTag();
    // A view with no tag leaves deleteItem null, and no dialog opens.
    if (fragment.deleteItem != null) {
      fragment.mComfirmDialog = DialogUtils.showDeleteConfirmDialog(fragment.mContext, new CollectUsedDeleteConfirm(this));
    }
  }
}
