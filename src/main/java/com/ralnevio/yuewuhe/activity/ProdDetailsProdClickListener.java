/*
 * Opens the related product by starting a new ProdDetailsActivity with its id under "prod_id_key".
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Bundle;
import android.view.View;

import com.ralnevio.yuewuhe.utils.IntentUtils;

/**
 * 打开关联商品详情
 */
class ProdDetailsProdClickListener implements View.OnClickListener {

    final ProdDetailsActivity activity;

    ProdDetailsProdClickListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Appending "" turns getJprod_id into the String form that the detail screen is given
        // under this key elsewhere.
        bundle.putString("prod_id_key", activity.mProdShopDetailsEntity.getJprod_id() + "");
        IntentUtils.startActivityNewInstance(activity.mContext, ProdDetailsActivity.class, bundle);
    }

}
