/*
 * Handles a delete tap on a collected yellow-page entry. The view tag gives the entry, which is
 * stored as the fragment's deleteBean, and a confirm dialog is shown whose callback,
 * CollectYellowPageDeleteConfirm, performs the delete.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.utils.DialogUtils;

class CollectYellowPageDeleteClickListener implements View.OnClickListener {

  final CollectYellowPageFragment fragment;

  CollectYellowPageDeleteClickListener(CollectYellowPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.deleteBean = (YellowPageBean) v.getTag();
    // A view with no tag leaves deleteBean null, and no dialog opens.
    if (fragment.deleteBean != null) {
      fragment.mComfirmDialog = DialogUtils.showDeleteConfirmDialog(fragment.mContext, new CollectYellowPageDeleteConfirm(this));
    }
  }
}
