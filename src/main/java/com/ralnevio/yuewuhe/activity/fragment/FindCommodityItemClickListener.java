/*
 * Opens the product detail screen for a tapped commodity item. The item's id is sent under
 * "prod_id_key", and "come_in" is set to "normal_come".
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.adapter.find.OnFindItemClickListener;

class FindCommodityItemClickListener implements OnFindItemClickListener {

  final FindCommodityFragment fragment;

  FindCommodityItemClickListener(FindCommodityFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(View v, int position) {
    Intent intent = new Intent(fragment.mContext, ProdDetailsActivity.class);
    // Positions run one ahead of mFindProdList indices, so tapping position 2 opens entry 1.
    intent.putExtra("prod_id_key", fragment.mFindProdList.get(position - 1).id);
    intent.putExtra("come_in", "normal_come");
    fragment.startActivity(intent);
  }
}
