/*
 * Sends a tap on a recommended shop to the matching screen, reading the shop by position from the
 * fragment's mRecommendShopList. Type 0 shops open the merchant home page with the shop id passed
 * as a string. Other types are wrapped in a TakeAwayOutShopBean and open either the takeaway shop
 * page or the supermarket page, chosen by their product count.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.home.AppRecommendedShopEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

/**
 * 推荐商家头像的点击：商家(type 0)打开商家主页，外卖店铺按商品数打开外卖店铺或超市
 */
class FindRecommendShopItemClickListener implements AdapterView.OnItemClickListener {

  final FindRecommendFragment fragment;

  FindRecommendShopItemClickListener(FindRecommendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AppRecommendedShopEntity shop = fragment.mRecommendShopList.get(position);
    if (shop.getType_id() == 0) {
      Bundle bundle = new Bundle();
      // The id is converted to a string because the merchant page reads "shop_id" as a string
      // extra.
      bundle.putString("shop_id", String.valueOf(shop.getShopid()));
      IntentUtils.startActivity(fragment.mContext, FindMerchantMainActivity.class, bundle);
    } else {
      // Only the id, name and picture are copied into the bean that the takeaway screens receive.
      TakeAwayOutShopBean shopBean = new TakeAwayOutShopBean();
      shopBean.id = shop.getShopid();
      shopBean.name = shop.getShopname();
      shopBean.picture = shop.getLogoImage();
      // The count arrives as a string; a count equal to AppConfig.limit still opens the takeaway
      // shop, and only larger counts open the supermarket.
      if (Integer.parseInt(shop.getProduct_count()) <= AppConfig.limit) {
        Intent intent = new Intent(fragment.mContext, TakeAwayShopMainActivity.class);
        intent.putExtra("item_key", shopBean);
        fragment.mContext.startActivity(intent);
      } else {
        Bundle bundle = new Bundle();
        bundle.putSerializable("marekt_data", shopBean);
        IntentUtils.startActivity(fragment.mContext, SupermarketMainActivity.class, bundle, 0);
      }
    }
  }
}
