/*
 * Opens the recommended shop list screen from the fragment's context, with no extras, whenever the
 * view it is set on is tapped.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.RecommendShopListActivity;

class FindRecommendShopListClickListener implements View.OnClickListener {

  final FindRecommendFragment fragment;

  FindRecommendShopListClickListener(FindRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.mContext, RecommendShopListActivity.class);
    fragment.mContext.startActivity(intent);
  }
}
