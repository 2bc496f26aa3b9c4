/*
 * Moves from the collected yellow-page screen to the yellow-page main screen. The new screen is
 * started first and the hosting activity is then finished, so it leaves the back stack.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.YellowPageMainActivity;

class CollectYellowPageMainClickListener implements View.OnClickListener {

  final CollectYellowPageFragment fragment;

  CollectYellowPageMainClickListener(CollectYellowPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.mActivity, YellowPageMainActivity.class);
    fragment.mActivity.startActivity(intent);
    fragment.mActivity.finish();
  }
}
