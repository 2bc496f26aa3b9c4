/*
 * Covers a takeaway shop's ordering page and the supermarket page, each opened with a bean that
 * holds only the shop id. After every change the test checks the cart bar's count, money and tip
 * texts and whether the commit button is enabled, since these follow the cart total against the
 * shop's minimum order amount. The cart database query shows that cart items are stored too.
 * Committing hands a TakeAwayCommitOrderEntity to the order screen. The shop page's tabs, and the
 * supermarket's paging and detail screen, are checked against server data.
 */
package com.ralnevio.yuewuhe.takeaway;

import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.MARKET;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.NIGHT_SHOP;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayShopSupport.goods;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayShopSupport.openShop;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayShopSupport.plus;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.row;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.yuewuhe.activity.takeaway.SupermarketStoreActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayCommitOrderActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.data.database.TakeawayShopcartDB;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayCommitOrderEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * 外卖店铺和超市：分类、商品、购物车(份数、金额、起送价)，选好后进入提交订单；
 * 店铺的评价、商家信息、动态页签；超市的商品分页和超市详情。
 */
@RunWith(RobolectricTestRunner.class)
public class TakeAwayShopTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void cartReachesTheMinimumAndGoesToTheOrder() throws Exception {
        // The first category, the grill one that the test later leaves, has three goods.
        TakeAwayShopMainActivity shop = openShop(NIGHT_SHOP, 3);
        assertEquals("深夜食堂", text(shop, R.id.title_bar_title));
        ListView types = (ListView) shop.findViewById(R.id.lv_goods_type);
        assertEquals(3, types.getCount());
        assertEquals("烤韭菜", text(row(goods(shop), 2), R.id.tv_goods_name));
        assertEquals("15元起送", text(shop, R.id.tv_shopcart_tip));

        // 6 元不到 15 元的起送价
        plus(shop, 2);
        // The tip is the minimum less the total, 15 - 6 = 9, and commit stays disabled below the
        // minimum.
        assertEquals("1", text(shop, R.id.tv_shopcart_count));
        assertEquals("¥6", text(shop, R.id.tv_shopcart_money));
        assertEquals("还差9元起送", text(shop, R.id.tv_shopcart_tip));
        assertFalse(shop.findViewById(R.id.tv_shopcart_commit).isEnabled());
        // The row's own count mirrors the cart count for that item.
        assertEquals("1", text(row(goods(shop), 2), R.id.tv_goods_count));

        // 再加一份羊肉串(15 元)，达到起送价
        plus(shop, 0);
        // The total is 15 + 6 = 21, which is at least 15, so the tip switches from the shortfall
        // to the delivery fee and commit is enabled.
        assertEquals("¥21", text(shop, R.id.tv_shopcart_money));
        assertEquals("另需配送费4元", text(shop, R.id.tv_shopcart_tip));
        assertTrue(shop.findViewById(R.id.tv_shopcart_commit).isEnabled());

        // 购物车展开后在里面减掉韭菜，又不够起送价了
        shop.findViewById(R.id.rlayout_shopcart_bar).performClick();
        ListView cart = (ListView) shop.findViewById(R.id.lv_shopcart);
        // Two distinct goods give two cart rows. Row 0 is the chives, added first, since pressing
        // minus on it brings the total down by 6.
        assertEquals(2, cart.getCount());
        cart.getAdapter().getView(0, null, cart).findViewById(R.id.iv_cart_minus).performClick();
        // 21 - 6 = 15, with only the mutton left.
        assertEquals("¥15", text(shop, R.id.tv_shopcart_money));
        // The cart table queried with "25" then holds one row, so removing an item's last unit
        // deletes its row.
        assertEquals(1, TakeawayShopcartDB.getInstance(RuntimeEnvironment.getApplication()).queryAll("25").size());

        // 换到烧烤以外的分类再加一碗粥
        types.performItemClick(types.getChildAt(1), 1, 1);
        // Switching category reloads the goods list; this waits for its two goods before pressing
        // plus on the first of them.
        assertTrue(TestSupport.awaitCount(goods(shop), 2));
        plus(shop, 0);
        // 27 - 15 = 12 for the congee, and the mutton from the other category stays in the cart.
        assertEquals("¥27", text(shop, R.id.tv_shopcart_money));

        shop.findViewById(R.id.tv_shopcart_commit).performClick();
        Intent order = nextStarted(shop, TakeAwayCommitOrderActivity.class);
        // The entity carries the shop's id and minimum plus one line per cart item, in cart order;
        // goods_number is a string.
        TakeAwayCommitOrderEntity entity = (TakeAwayCommitOrderEntity) order.getSerializableExtra(
                TakeAwayCommitOrderActivity.TAKE_AWAY_ORDER_INFO);
        assertEquals(NIGHT_SHOP, entity.shopInfoBean.id);
        assertEquals(15.0, entity.shopInfoBean.least_money, 0);
        assertEquals(2, entity.buySubList.size());
        assertEquals("羊肉串(5串)", entity.buySubList.get(0).goods_name);
        assertEquals("1", entity.buySubList.get(0).goods_number);
        assertEquals("皮蛋瘦肉粥", entity.buySubList.get(1).goods_name);
    }

    @Test
    public void closedShopTakesNoOrder() throws Exception {
        // 川味小厨设置了打烊
        TakeAwayShopMainActivity shop = openShop(24, 2);
        plus(shop, 0);
        // One unit of the first goods gives 48. The closed state shows up as a toast when commit
        // is pressed.
        assertEquals("¥48", text(shop, R.id.tv_shopcart_money));
        shop.findViewById(R.id.tv_shopcart_commit).performClick();
        assertEquals("商家已打烊,暂不接单!", TestSupport.lastToast());
    }

    @Test
    public void shopTabsShowCommentsStoreAndDynamics() throws Exception {
        final TakeAwayShopMainActivity shop = openShop(21, 2);

        // Each tab's views are looked up by id after the click and may not exist yet, so every
        // await checks for null before reading them.
        shop.findViewById(R.id.rb_tab_discuss).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = shop.findViewById(R.id.lsv_takeaway_discuss);
                return list != null && TestSupport.dataCount(((PullToRefreshListView) list).getRefreshableView()) == 2;
            }
        }));
        // The quality score is shown with one decimal place followed by 分.
        assertEquals("9.0分", text(shop, R.id.tv_shopquality_socre));
        ListView comments = ((PullToRefreshListView) shop.findViewById(R.id.lsv_takeaway_discuss)).getRefreshableView();
        assertEquals("面很筋道，送得也快。", text(row(comments, 0), R.id.discuss_info_tv));

        shop.findViewById(R.id.rb_tab_store).performClick();
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shop.findViewById(R.id.tv_store_name) != null;
            }
        });
        assertEquals("老街面馆", text(shop, R.id.tv_store_name));
        assertEquals("人民路18号", text(shop, R.id.tv_address));
        assertEquals("+关注", text(shop, R.id.tv_focus));
        // 关注店铺
        shop.findViewById(R.id.tv_focus).performClick();
        // Focusing flips the button text to 取消关注, and the focus count shown in tv_collect_flag
        // becomes 1.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "取消关注".equals(text(shop, R.id.tv_focus));
            }
        }));
        assertEquals("关注　1", text(shop, R.id.tv_collect_flag));

        shop.findViewById(R.id.rb_tab_dynamic).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = shop.findViewById(R.id.ptr_dynamic_lv);
                return list != null && TestSupport.dataCount(((PullToRefreshListView) list).getRefreshableView()) == 2;
            }
        }));
    }

    @Test
    public void marketPagesItsGoodsAndOpensItsDetail() throws Exception {
        TakeAwayOutShopBean market = new TakeAwayOutShopBean();
        market.id = MARKET;
        // The supermarket page takes its bean under the key "marekt_data", spelled as here, and
        // the home test reads the same key.
        Intent intent = new Intent().putExtra("marekt_data", market);
        final SupermarketMainActivity activity = Robolectric.buildActivity(SupermarketMainActivity.class, intent)
                .setup().get();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ten goods fill the first page; pulling up loads a second page, bringing the list
                // to 20.
                return activity.findViewById(R.id.lsv_goods) != null && TestSupport.dataCount(goods(activity)) == 10;
            }
        }));
        assertEquals("邻里超市", text(activity, R.id.tv_market_name));
        assertEquals(6, ((ListView) activity.findViewById(R.id.lv_goods_type)).getCount());
        assertEquals("东北大米 1kg", text(row(goods(activity), 0), R.id.tv_goods_name));

        // 上拉加载第二页
        TakeAwayTestSupport.pullUp((PullToRefreshListView) activity.findViewById(R.id.lsv_goods));
        assertTrue(TestSupport.awaitCount(goods(activity), 20));

        // 没有起送价：加一件就能下单
        plus(activity, 0);
        // A single item enables commit at once, unlike the shop above, where 6 fell short of 15.
        assertTrue(activity.findViewById(R.id.tv_shopcart_commit).isEnabled());

        activity.findViewById(R.id.rlayout_market_head).performClick();
        // Tapping the head opens the store screen, which is built from the recorded intent to
        // check its name and address.
        Intent store = nextStarted(activity, SupermarketStoreActivity.class);
        SupermarketStoreActivity storeActivity = Robolectric.buildActivity(SupermarketStoreActivity.class, store)
                .setup().get();
        assertEquals("邻里超市", text(storeActivity, R.id.tv_store_name));
        assertEquals("建设路102号", text(storeActivity, R.id.tv_address));
    }
}
