/*
 * Helpers shared by the shop tests for a takeaway shop's ordering page: open it from a shop id,
 * reach its goods list, and tap a row's plus button.
 */
package com.ralnevio.yuewuhe.takeaway;

import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.row;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * 外卖店铺的点菜页：打开店铺、商品列表、加一份
 */
final class TakeAwayShopSupport {

    private TakeAwayShopSupport() {
    }

    /** 像外卖首页那样打开店铺(参数只有店铺 id)，等点菜页的商品出来 */
    static TakeAwayShopMainActivity openShop(int shopId, final int goodsOfFirstType) throws Exception {
        // Every field other than the id keeps its default, so the page has to load its name, goods
        // and minimum by itself.
        TakeAwayOutShopBean shop = new TakeAwayOutShopBean();
        shop.id = shopId;
        Intent intent = new Intent().putExtra("item_key", shop);
        final TakeAwayShopMainActivity activity = Robolectric.buildActivity(TakeAwayShopMainActivity.class, intent)
                .setup().get();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check covers the moment before the goods list view exists. The count is
                // that of the first category's goods, which the caller has to supply.
                return activity.findViewById(R.id.lsv_goods) != null
                        && TestSupport.dataCount(goods(activity)) == goodsOfFirstType;
            }
        }));
        return activity;
    }

    static ListView goods(Activity activity) {
        // The pull-to-refresh wrapper holds the real ListView, whose rows the helpers read.
        return ((PullToRefreshListView) activity.findViewById(R.id.lsv_goods)).getRefreshableView();
    }

    /** 点商品列表第 index 件的加号 */
    static void plus(Activity activity, int index) {
        // index is a data position in the goods list of the category currently shown.
        row(goods(activity), index).findViewById(R.id.iv_goods_plus).performClick();
    }
}
