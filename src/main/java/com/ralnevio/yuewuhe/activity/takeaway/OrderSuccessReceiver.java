/*
 * Reloads the menu fragment's shopping cart when an order-success broadcast names this fragment's
 * shop.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下单成功的广播：提交订单页已清空了该店铺的购物车，点菜页重新读出购物车
 */
class OrderSuccessReceiver extends BroadcastReceiver {
    final TakeAwayShopMenuFragment fragment;

    OrderSuccessReceiver(TakeAwayShopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String shopId = intent.getStringExtra(TakeAwayShopMenuFragment.EXTRA_ORDER_SUCCESS_SHOPID);
        // The shop id is compared as text against String.valueOf of shopBean.id. A missing extra
        // (null) is ignored, and broadcasts for other shops do nothing.
        if (shopId != null && shopId.equals(String.valueOf(fragment.shopBean.id))) {
            fragment.loadShopCart();
        }
    }
}
