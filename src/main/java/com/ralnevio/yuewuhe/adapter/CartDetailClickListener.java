/*
 * Click handler for a cart detail row that hands the goods id, converted to a String, to the
 * adapter's goods select listener.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.data.CartOrderDetailBean;

class CartDetailClickListener implements View.OnClickListener {
    final CartOrderDetailBean bean;
    final CartAdapter adapter;

    CartDetailClickListener(CartAdapter adapter, CartOrderDetailBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set.
        if(null != adapter.goodsSelectListener)
            adapter.goodsSelectListener.onGoodsSelected("" + bean.getGoods_id());
    }
}
