/*
 * Back button handler for the publish screen: when isUpdateInfo() is true it calls showDelDialog
 * instead of leaving, and otherwise it finishes at once.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

class HousePublishBackListener implements BackClickListener {
  final HousePublishActivity activity;

  HousePublishBackListener(HousePublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view, Object... o) {
    if (activity.isUpdateInfo()) {
      activity.showDelDialog();
    } else {
      activity.finish();
    }
  }
}
