/*
 * A long press on a collected yellow-page row opens a delete confirm dialog. The raw row position
 * is handed to CollectYellowPageLongPressConfirm, which turns it into a data index and performs
 * the delete.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.utils.DialogUtils;

class CollectYellowPageItemLongClickListener implements AdapterView.OnItemLongClickListener {

  final CollectYellowPageFragment fragment;

  CollectYellowPageItemLongClickListener(CollectYellowPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    fragment.mComfirmDialog = DialogUtils.showDeleteConfirmDialog(fragment.mContext, new CollectYellowPageLongPressConfirm(this, position));
    // Returning true marks the long press as consumed, so the row does not also fire an ordinary
    // item click.
    return true;
  }
}
