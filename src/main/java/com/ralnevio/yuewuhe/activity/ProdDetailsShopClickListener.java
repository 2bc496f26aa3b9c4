/*
 * Opens the merchant home page for the product's shop, passing its shop id under "shop_id".
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Bundle;
import android.view.View;

import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

/**
 * 前往商家首页
 */
class ProdDetailsShopClickListener implements View.OnClickListener {

    final ProdDetailsActivity activity;

    ProdDetailsShopClickListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no detail entity yet, the tap does nothing.
        if (activity.mProdShopDetailsEntity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("shop_id", activity.mProdShopDetailsEntity.getShopid());
            IntentUtils.startActivity(activity.mContext, FindMerchantMainActivity.class, bundle);
        }
    }

}
