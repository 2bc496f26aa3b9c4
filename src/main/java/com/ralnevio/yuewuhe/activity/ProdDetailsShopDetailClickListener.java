/*
 * Opens the shop that owns the product and picks the screen from the entity's jcom_type and
 * jprod_count.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

/**
 * 跳入商家
 */
class ProdDetailsShopDetailClickListener implements View.OnClickListener {

    final ProdDetailsActivity activity;

    ProdDetailsShopDetailClickListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // jcom_type 0 opens the merchant home page, with the int jcom_id turned into a String for
        // "shop_id".
        if (activity.mProdShopDetailsEntity.getJcom_type() == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("shop_id", "" + activity.mProdShopDetailsEntity.getJcom_id());
            IntentUtils.startActivity(activity.mContext, FindMerchantMainActivity.class, bundle);
        } else {//超市或外卖店铺
            Intent intent;
            // Only the id is filled in on the bean; the target screens get no other shop fields
            // from here.
            TakeAwayOutShopBean shopBean = new TakeAwayOutShopBean();
            shopBean.id = activity.mProdShopDetailsEntity.getJcom_id();
            // Counts at or above AppConfig.limit open the supermarket screen, so a count equal to
            // limit still goes there; lower counts open the takeaway shop.
            if (activity.mProdShopDetailsEntity.getJprod_count() >= AppConfig.limit) {
                Bundle bundle = new Bundle();
                // The key "marekt_data" is used exactly as spelled, so the receiving screen must
                // read the same string.
                bundle.putSerializable("marekt_data", shopBean);
                IntentUtils.startActivity(activity, SupermarketMainActivity.class, bundle);
            } else {
                // This path passes the bean under "item_key" and starts the screen through
                // showActivity rather than IntentUtils.
                intent = new Intent(activity, TakeAwayShopMainActivity.class);
                intent.putExtra("item_key", shopBean);
                activity.showActivity(activity, intent);
            }
        }
    }
}
