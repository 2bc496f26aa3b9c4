/*
 * Opens the product details screen for a selected cart item by passing its id in a bundle under
 * "prod_id_key".
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Bundle;

import com.ralnevio.yuewuhe.adapter.GoodsSelectListener;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class CartProductClickListener implements GoodsSelectListener {
    final CartActivity activity;

    CartProductClickListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoodsSelected(final String prodId) {
        Bundle bundle = new Bundle();
        // Concatenating with "" stores a null id as the string "null" rather than as null.
        bundle.putString("prod_id_key", "" + prodId);
        IntentUtils.openActivity(activity.mContext, ProdDetailsActivity.class,
                bundle);
    }
}
