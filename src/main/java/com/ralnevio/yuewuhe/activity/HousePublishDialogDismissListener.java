/*
 * Dismiss listener for publish screen dialogs; its onDismiss body is empty, so a dismissal
 * triggers nothing here.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.DialogInterface;

class HousePublishDialogDismissListener implements DialogInterface.OnDismissListener {
  final HousePublishActivity activity;

  HousePublishDialogDismissListener(HousePublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
  }

}
