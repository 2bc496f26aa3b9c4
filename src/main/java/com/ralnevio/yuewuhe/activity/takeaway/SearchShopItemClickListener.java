/*
 * Opens the shop tapped in the search results and picks the screen by prod_count. A shop with at
 * most AppConfig.limit products goes to TakeAwayShopMainActivity under "item_key"; a shop with
 * more goes to SupermarketMainActivity under "marekt_data".
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

/**
 * 搜索结果里点一家店铺：与外卖首页相同，商品多的(超过 AppConfig.limit)进超市，其余进外卖店铺
 */
class SearchShopItemClickListener implements AdapterView.OnItemClickListener {
    final TakeAwaySearchActivity activity;

    SearchShopItemClickListener(TakeAwaySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 跳过下拉刷新的头部
        TakeAwayOutShopBean shopBean = activity.outShopBeanList.get(position - 1);
        Bundle bundle = new Bundle();
        // A shop whose count exactly equals the limit still opens as an ordinary shop. The bundle
        // key must match the target, because SupermarketMainActivity reads "marekt_data" in
        // initWidget.
        if (shopBean.prod_count <= AppConfig.limit) {
            bundle.putSerializable("item_key", shopBean);
            IntentUtils.startActivity(activity, TakeAwayShopMainActivity.class, bundle);
        } else {
            bundle.putSerializable("marekt_data", shopBean);
            IntentUtils.startActivity(activity, SupermarketMainActivity.class, bundle);
        }
    }
}
