/*
 * Exercises the takeaway home list and the search screen. setUp starts the server but does not log
 * in, so both screens are checked without a login. The home test compares the list against the
 * server's own results: after a sort is chosen in the popup, it fetches the same order from the
 * server and waits until the list's names match. It then finds shops by id in that array to click
 * them. A click opens either the shop page or the supermarket page, each receiving a
 * TakeAwayOutShopBean under its own key.
 */
package com.ralnevio.yuewuhe.takeaway;

import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.MARKET;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.NIGHT_SHOP;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.call;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.clickItem;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.row;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwaySearchActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 外卖首页和搜索：店铺列表来自替身，可排序；商品少的进外卖店铺，商品多的进超市。
 */
@RunWith(RobolectricTestRunner.class)
public class TakeAwayShopsTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * All list helpers go through the pull-to-refresh wrapper to its inner ListView.
     */
    private static ListView shopList(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lsv_takeaway_shop)).getRefreshableView();
    }

    /** 列表里店铺的名字，按显示的顺序 */
    private static String names(ListView listView) {
        // Each name is followed by ';', so four shops give four separators and an empty list gives
        // an empty string; string equality then checks both order and count.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < TestSupport.dataCount(listView); i++) {
            names.append(text(row(listView, i), R.id.tv_commodity_name)).append(';');
        }
        return names.toString();
    }

    @Test
    public void homeListsShopsSortsThemAndOpensShopOrMarket() throws Exception {
        final TakeAwayMainActivity home = Robolectric.buildActivity(TakeAwayMainActivity.class).setup().get();
        ListView listView = shopList(home);
        assertTrue(TestSupport.awaitCount(listView, 4));
        assertEquals("老街面馆;邻里超市;川味小厨;深夜食堂;", names(listView));
        assertEquals("默认排序", text(home, R.id.tv_takeaway_sort));
        // 川味小厨打烊了：图片上盖着打烊标记
        assertEquals(View.VISIBLE, row(listView, 2).findViewById(R.id.iv_closedwon).getVisibility());
        assertEquals(View.GONE, row(listView, 3).findViewById(R.id.iv_closedwon).getVisibility());
        ViewGroup favorable = (ViewGroup) row(listView, 3).findViewById(R.id.llayout_favorable_type);
        // The first child of the offers layout holds the first offer's text.
        assertEquals("满30减6", ((TextView) favorable.getChildAt(0)).getText().toString());

        // 按评分排序：与替身的排序相同
        home.findViewById(R.id.tv_takeaway_sort).performClick();
        // The sort choices are a list of five in a popup, and item 3 is the score sort.
        ListView sorts = (ListView) TestSupport.latestPopup().getContentView().findViewById(R.id.item_list);
        assertEquals(5, sorts.getCount());
        sorts.performItemClick(sorts.getChildAt(3), 3, 3);
        assertEquals("评分最高", text(home, R.id.tv_takeaway_sort));
        // order "3" matches the index picked in the popup, so the server's answer is the expected
        // order; the await allows for the list's reload.
        JsonArray byScore = call(server, "method", "outshoplist", "page", "0", "order", "3").getAsJsonArray("msg");
        final StringBuilder expected = new StringBuilder();
        for (int i = 0; i < byScore.size(); i++) {
            expected.append(byScore.get(i).getAsJsonObject().get("name").getAsString()).append(';');
        }
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.toString().equals(names(shopList(home)));
            }
        }));

        // 商品少的店铺进外卖店铺，超市进超市页
        clickItem(listView, position(byScore, NIGHT_SHOP));
        Intent shop = nextStarted(home, TakeAwayShopMainActivity.class);
        assertEquals(NIGHT_SHOP, ((TakeAwayOutShopBean) shop.getSerializableExtra("item_key")).id);
        clickItem(listView, position(byScore, MARKET));
        Intent market = nextStarted(home, SupermarketMainActivity.class);
        TakeAwayOutShopBean marketBean = (TakeAwayOutShopBean) market.getSerializableExtra("marekt_data");
        assertEquals(MARKET, marketBean.id);
        // 312 shows that the bean passed on carries the list's data, not only the id.
        assertEquals(312, marketBean.prod_count);

        // 标题栏右边进搜索
        home.findViewById(R.id.title_bar_right_icon).performClick();
        // Only the start of the search screen is checked.
        nextStarted(home, TakeAwaySearchActivity.class);
    }

    /**
     * Returns the index of shopId in the array, or fails the test naming the id.
     */
    private static int position(JsonArray shops, int shopId) {
        for (int i = 0; i < shops.size(); i++) {
            if (shops.get(i).getAsJsonObject().get("id").getAsInt() == shopId) {
                return i;
            }
        }
        throw new AssertionError("shop " + shopId + " not listed");
    }

    @Test
    public void searchFindsShopsByShopOrGoodsName() throws Exception {
        TakeAwaySearchActivity search = Robolectric.buildActivity(TakeAwaySearchActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.et_search_keyword);

        search.findViewById(R.id.tv_search_btn).performClick();
        // An empty keyword is refused with this toast.
        assertEquals("请输入要搜索的店铺或商品!", TestSupport.lastToast());

        // 按商品名找到店铺
        keyword.setText("羊肉串");
        search.findViewById(R.id.tv_search_btn).performClick();
        // The keyword matches a goods name, and the results hold the shop that sells it; tapping
        // that shop opens the shop page.
        assertTrue(TestSupport.awaitCount(shopList(search), 1));
        assertEquals("深夜食堂;", names(shopList(search)));
        clickItem(shopList(search), 0);
        nextStarted(search, TakeAwayShopMainActivity.class);

        // 没有结果时显示空布局
        keyword.setText("火锅");
        search.findViewById(R.id.tv_search_btn).performClick();
        // When nothing matches, the empty layout becomes visible with the NODATA type.
        final EmptyLayout empty = (EmptyLayout) search.findViewById(R.id.empty_layout);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals(EmptyLayout.NODATA, empty.getErrorType());
    }
}
