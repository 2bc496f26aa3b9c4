/*
 * Routes taps on the commodity category grid. The entry whose id is "0" opens the shop menu type
 * screen. Any other entry that has sub-categories opens the shop list for its first sub-category,
 * titled with the entry's own title.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.find.FindShopListActivity;
import com.ralnevio.yuewuhe.activity.find.FindShopMenuTypeActivity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class FindCommodityCategoryClickListener implements AdapterView.OnItemClickListener {

  final FindCommodityFragment fragment;

  FindCommodityCategoryClickListener(FindCommodityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    if (fragment.usedSortList.get(position).getId().equals("0")) {
      IntentUtils.startActivity(fragment.mContext, FindShopMenuTypeActivity.class);
    } else if (fragment.usedSortList.get(position).getSub() != null && fragment.usedSortList.get(position).getSub().size() > 0) {
      FindShopListActivity.launchActivity(fragment.mContext, fragment.usedSortList.get(position).getSub().get(0), fragment.usedSortList.get(position).getTitle());
    }

  }
}
