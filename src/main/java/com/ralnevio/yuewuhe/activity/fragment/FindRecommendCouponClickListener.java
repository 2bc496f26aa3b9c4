/*
 * Opens the coupon screen for a recommended merchant read from the tapped view's tag, passing its
 * shopid as "shop_id_coupons".
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.coupon.CouponGetActivity;
import com.ralnevio.yuewuhe.data.find.FindGZMerchantBean;

class FindRecommendCouponClickListener implements View.OnClickListener {

  final FindRecommendFragment fragment;

  FindRecommendCouponClickListener(FindRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    FindGZMerchantBean bean = (FindGZMerchantBean) v.getTag();
    // A coupon count of zero or less ignores the tap.
    if (bean.getCoupon() > 0) {
      Intent intent = new Intent(fragment.mContext, CouponGetActivity.class);
      intent.putExtra("shop_id_coupons", bean.getShopid());
      fragment.startActivity(intent);
    }
  }
}
