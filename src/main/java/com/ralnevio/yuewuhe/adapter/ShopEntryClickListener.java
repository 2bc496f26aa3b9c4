/*
 * Routes a tap on a recommended shop logo to a shop screen. It reads the shop entity stored under
 * the R.id.selected_view tag key. Type 0 goes to the merchant screen; other types go to one of two
 * takeaway screens depending on the shop's product count compared with AppConfig.limit.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.home.AppRecommendedShopEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

/**
 * 功能 店铺入口点击事件
 */
class ShopEntryClickListener implements View.OnClickListener {
    final HomeTemplateAdapter parentAdapter;

    ShopEntryClickListener(HomeTemplateAdapter adapter) {
        this.parentAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AppRecommendedShopEntity bean = (AppRecommendedShopEntity) v.getTag(R.id.selected_view);
        // A logo that was never bound has no entity tag, so the tap is ignored.
        if (bean != null) {
            // Type 0 passes the shop id as a string under "shop_id".
            if(bean.getType_id() == 0){
                Bundle bundle = new Bundle();
                bundle.putString("shop_id", ""+bean.getShopid());
                IntentUtils.startActivity(parentAdapter.context, FindMerchantMainActivity.class, bundle);
            } else {
            	// Only the id is set on this bean; it is what the takeaway screens receive.
            	TakeAwayOutShopBean markt_data = new TakeAwayOutShopBean();
                markt_data.id = bean.getShopid();
                Intent intent = new Intent();
                // Integer.parseInt throws NumberFormatException if the product count is not
                // numeric. A count at or below AppConfig.limit opens TakeAwayShopMainActivity with
                // the bean under "item_key". A larger count opens SupermarketMainActivity with the
                // bean under "marekt_data". For example, with a limit of 50, a count of "50" takes
                // the first path and "51" takes the second.
                if (Integer.parseInt(bean.getProduct_count()) <= AppConfig.limit) {
                    intent.putExtra("item_key", markt_data);
                    intent.setClass(parentAdapter.context, TakeAwayShopMainActivity.class);
                    parentAdapter.context.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("marekt_data", markt_data);
                    IntentUtils.startActivity((Context) parentAdapter.context, SupermarketMainActivity.class, bundle, 0);
                }
            }
        }
    }
}
