/*
 * Routes a tap on a product linked in a forum post: a product from shop type 1 opens a takeaway or
 * supermarket screen, any other opens the product detail page.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnevio.yuewuhe.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.forum.ForumDetailEntity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class ForumProductClickListener implements View.OnClickListener {
    final ForumDetailActivity detailActivity;
    final ForumDetailEntity forumEntity;

    ForumProductClickListener(ForumDetailActivity activity, ForumDetailEntity entity) {
        detailActivity = activity;
        forumEntity = entity;
    }

    @Override
    public void onClick(View v) {
        if (forumEntity.getShop_type() == 1) {
            Bundle bundle = new Bundle();
            // A product count above AppConfig.limit opens the supermarket screen under key
            // marekt_data; a count equal to or below it opens the takeaway shop screen under
            // item_key. Both receive the same bean built by toTakeAwayBean.
            if (forumEntity.getProd_count() > AppConfig.limit) {
                bundle.putSerializable("marekt_data", detailActivity.toTakeAwayBean(forumEntity));
                IntentUtils.startActivity(detailActivity.mContext, SupermarketMainActivity.class, bundle);
            } else {
                bundle.putSerializable("item_key", detailActivity.toTakeAwayBean(forumEntity));
                IntentUtils.startActivity(detailActivity.mContext, TakeAwayShopMainActivity.class, bundle);

            }
        } else {
            // The product id and a come_in value of nowbuy_come are passed as extras for the
            // detail screen.
            Intent intent = new Intent(detailActivity.mContext, ProdDetailsActivity.class);
            intent.putExtra("prod_id_key", forumEntity.getProd_id());
            intent.putExtra("come_in", "nowbuy_come");
            detailActivity.startActivity(intent);
        }
    }
}
