/*
 * Opens the store screen for the merchant bound at construction. Type 0 goes to the merchant main
 * screen. Any other type is turned into a takeaway shop bean by the fragment, which then opens
 * either the takeaway shop screen or the supermarket screen, depending on the product count.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.find.FindGZMerchantBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class FindRecommendMerchantClickListener implements View.OnClickListener {

  final FindRecommendFragment fragment;
  final FindGZMerchantBean bean;

  FindRecommendMerchantClickListener(FindRecommendFragment fragment, FindGZMerchantBean bean) {
    this.fragment = fragment;
    this.bean = bean;
  }

  @Override
  public void onClick(View v) {
    // For type 0, the shop id is passed as a plain string under "shop_id".
    if (bean.getTypeId() == 0) {
      Bundle bundle = new Bundle();
      bundle.putString("shop_id", bean.getShopid());
      IntentUtils.startActivity(fragment.getContext(), FindMerchantMainActivity.class, bundle);
    } else {
      TakeAwayOutShopBean shopBean = fragment.setShopBean(bean);
      Intent intent = new Intent();
      // The product count arrives as text and is parsed here, so a value that is not a whole
      // number makes parseInt throw. A count equal to AppConfig.limit still opens the takeaway
      // shop. One above it opens the supermarket screen, with the bean in a Bundle under
      // "marekt_data".
      if (Integer.parseInt(bean.getProductCount()) <= AppConfig.limit) {
        intent.putExtra("item_key", shopBean);
        intent.setClass(fragment.mContext, TakeAwayShopMainActivity.class);
        fragment.mContext.startActivity(intent);
      } else {
        Bundle bundle = new Bundle();
        bundle.putSerializable("marekt_data", shopBean);
        IntentUtils.startActivity((Context) fragment.mContext, SupermarketMainActivity.class, bundle, 0);
      }
    }
  }
}
