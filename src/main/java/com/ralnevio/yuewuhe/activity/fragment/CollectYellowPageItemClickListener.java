/*
 * Opens the yellow-page detail screen for a tapped collected entry. The entry's shop id is passed
 * as a string under "shop_id", and the screen is started from the hosting activity.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.YellowPageDetailActivity;

class CollectYellowPageItemClickListener implements AdapterView.OnItemClickListener {

  final CollectYellowPageFragment fragment;

  CollectYellowPageItemClickListener(CollectYellowPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(fragment.mContext, YellowPageDetailActivity.class);
    // Positions run one ahead of mDataList indices, so tapping position 1 opens entry 0.
    intent.putExtra("shop_id", fragment.mDataList.get(position - 1).getShopid() + "");
    fragment.mActivity.startActivity(intent);
  }
}
