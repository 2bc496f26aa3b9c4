/*
 * Click handler for a cart order row: it flips the order's checked flag and then reports the shop
 * id and the new flag to the adapter's group check listener.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.CartOrderBean;

class CartCheckClickListener implements View.OnClickListener {
    final CartOrderBean bean;
    final CartAdapter adapter;

    CartCheckClickListener(CartAdapter adapter, CartOrderBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.isCheck())
            bean.setCheck(false);
        else
            bean.setCheck(true);
        adapter.groupCheckListener.gourpCheck(bean.getShopId(), bean.isCheck());
    }
}
