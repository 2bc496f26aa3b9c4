/*
 * Opens a merchant's main screen from a tapped merchant row. The row's shopid is put in a Bundle
 * under "shop_id" and the screen is launched through IntentUtils with the fragment's context.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class FindMerchantItemClickListener implements AdapterView.OnItemClickListener {

  final FindMerchantFragment fragment;

  FindMerchantItemClickListener(FindMerchantFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle bundle = new Bundle();
    // Rows are offset by one from mFindMearchantList, so tapping position 5 opens entry 4.
    bundle.putSerializable("shop_id", fragment.mFindMearchantList.get(position - 1).shopid);
    IntentUtils.startActivity(fragment.getContext(), FindMerchantMainActivity.class, bundle);
  }
}
