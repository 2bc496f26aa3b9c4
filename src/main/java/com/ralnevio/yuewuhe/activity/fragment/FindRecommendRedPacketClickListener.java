/*
 * Opens the red packet screen for a recommended merchant read from the tapped view's tag, passing
 * its shopid under "KEY_SHOPID".
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.RedPacketMainActivity;
import com.ralnevio.yuewuhe.data.find.FindGZMerchantBean;

class FindRecommendRedPacketClickListener implements View.OnClickListener {

  final FindRecommendFragment fragment;

  FindRecommendRedPacketClickListener(FindRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    FindGZMerchantBean bean = (FindGZMerchantBean) v.getTag();
    // A lucky count of zero or less ignores the tap.
    if (bean.getLucky() > 0) {
      Intent intent = new Intent(fragment.mContext, RedPacketMainActivity.class);
      intent.putExtra("KEY_SHOPID", bean.getShopid());
      fragment.mContext.startActivity(intent);
    }
  }
}
