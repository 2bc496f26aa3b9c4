/*
 * Routes a tap on the shop linked in a forum post: shop type 0 opens the merchant page by shop id,
 * any other type opens a takeaway or supermarket screen built from that id.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.forum.ForumDetailEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class ForumShopClickListener implements View.OnClickListener {
    final ForumDetailActivity detailActivity;
    final ForumDetailEntity forumEntity;

    ForumShopClickListener(ForumDetailActivity activity, ForumDetailEntity entity) {
        detailActivity = activity;
        forumEntity = entity;
    }

    @Override
    public void onClick(View v) {
        if (forumEntity.getShop_type() == 0) {// 商家
            Bundle bundle = new Bundle();
            bundle.putString("shop_id", forumEntity.getShop_id());
            IntentUtils.startActivity(detailActivity.mContext,
                    FindMerchantMainActivity.class, bundle);
        } else {// 外卖商家
            TakeAwayOutShopBean items = new TakeAwayOutShopBean();
            // The shop id string is parsed as an int, so a non-numeric id throws
            // NumberFormatException; only the id is set on the new bean.
            items.id = Integer.parseInt(forumEntity.getShop_id());
            // Here a product count equal to AppConfig.limit already selects the supermarket
            // screen, whereas the product listener needs a count above it; with a limit of 10, a
            // count of 10 goes to the supermarket here.
            if (forumEntity.getProd_count() >= AppConfig.limit) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("marekt_data", items);
                IntentUtils.startActivity(detailActivity,
                        SupermarketMainActivity.class, bundle);
            } else {
                // This path launches through the activity's showActivity with an explicit Intent
                // instead of IntentUtils.
                Intent intent = new Intent(detailActivity,
                        TakeAwayShopMainActivity.class);
                intent.putExtra("item_key", items);
                detailActivity.showActivity(detailActivity, intent);
            }
        }
    }
}
