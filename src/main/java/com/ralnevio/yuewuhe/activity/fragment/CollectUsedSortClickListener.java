/*
 * Leaves the collected used-goods screen for the used-goods category list. The new activity is
 * started first and the hosting activity is then finished, so it is taken off the back stack.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.UsedSortListActivity;

class CollectUsedSortClickListener implements View.OnClickListener {

  final CollectUsedFragment fragment;

  CollectUsedSortClickListener(CollectUsedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.mActivity, UsedSortListActivity.class);
    fragment.mActivity.startActivity(intent);
    fragment.mActivity.finish();
  }
}
