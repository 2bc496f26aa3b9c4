/*
 * Opens the tapped shop from the take-away main list, reading outShopBeanList at position - 1. The
 * shop bean goes to TakeAwayShopMainActivity under the key "item_key", or to
 * SupermarketMainActivity under "marekt_data". Each target reads the bean under its own key.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class MainShopItemClickListener implements AdapterView.OnItemClickListener {
    final TakeAwayMainActivity activity;

    MainShopItemClickListener(final TakeAwayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TakeAwayOutShopBean shopBean = (TakeAwayOutShopBean)this.activity.outShopBeanList.get(position - 1);
        Bundle bundle = new Bundle();
        // shops with many products open as a supermarket
        if (shopBean.prod_count <= AppConfig.limit) {
            bundle.putSerializable("item_key", shopBean);
            IntentUtils.startActivity(this.activity, TakeAwayShopMainActivity.class, bundle);
        } else {
            bundle.putSerializable("marekt_data", shopBean);
            IntentUtils.startActivity(this.activity, SupermarketMainActivity.class, bundle);
        }

    }
}
