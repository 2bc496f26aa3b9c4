/*
 * Opens the product detail screen for a tapped product in a merchant card. It reads the product by
 * list position from the list passed in, then starts the activity through the owning fragment.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;

import java.util.List;

/**
 * 商家卡片里商品的点击：打开商品详情(抢购中的商品按抢购进入)
 */
class FindRecommendProductClickListener implements AdapterView.OnItemClickListener {

  final FindRecommendFragment fragment;
  final List<FindProdListBean> products;

  FindRecommendProductClickListener(FindRecommendFragment fragment, List<FindProdListBean> products) {
    this.fragment = fragment;
    this.products = products;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    FindProdListBean product = products.get(position);
    Intent intent = new Intent(fragment.mContext, ProdDetailsActivity.class);
    intent.putExtra("prod_id_key", product.id);
    // A panic_buy value of 1 enters the detail screen by the flash-sale path; any other value
    // enters normally.
    intent.putExtra("come_in", product.panic_buy == 1 ? "nowbuy_come" : "normal_come");
    fragment.startActivity(intent);
  }
}
