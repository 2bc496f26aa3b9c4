/*
 * Tests CartActivity, which shows an expandable list with shop groups and item rows. Each test
 * starts an ApiServer and logs in, then opens the cart and waits for a given number of groups.
 * Rows are built by calling the adapter's getGroupView and getChildView, so clicks go to newly
 * built views rather than the ones on screen. Totals are read from cart_total_price and quantities
 * from the server's cartlist. Refreshes are triggered through the pull-to-refresh listener, read
 * by reflection, or through the local broadcast csl.order.pay.refresh.action.
 */
package com.ralnevio.yuewuhe.order;

import static com.ralnevio.yuewuhe.order.OrderTestSupport.call;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.cartLines;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.CarOrderSubmitActivity;
import com.ralnevio.yuewuhe.activity.CartActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.data.CartOrderBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * 购物车：按商铺分组的商品，勾选商品/商铺/全选算合计，加减数量(替身上的数量跟着变)，编辑时删除，去结算。
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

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

    /** 像"我的"页那样打开购物车，等列表到了 */
    private static CartActivity openCart(final int groups) throws Exception {
        final CartActivity activity = OrderTestSupport.open(CartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be null before the first list arrives, so it is checked
                // before groups are counted.
                ExpandableListAdapter adapter = list(activity).getExpandableListAdapter();
                return adapter != null && adapter.getGroupCount() == groups;
            }
        }));
        return activity;
    }

    private static ExpandableListView list(CartActivity activity) {
        // The layout holds a PullToRefreshExpandableListView; the inner ExpandableListView carries
        // the adapter.
        return ((PullToRefreshExpandableListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    private static View group(CartActivity activity, int group) {
        ExpandableListView list = list(activity);
        // With convertView null the adapter inflates a new view on each call, so every lookup
        // returns a separate view.
        return list.getExpandableListAdapter().getGroupView(group, true, null, list);
    }

    private static View child(CartActivity activity, int group, int child) {
        ExpandableListView list = list(activity);
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private int serverCount(String prodId) {
        // Walks every shop's cartlist for this goods_id and returns its goods_number, or 0 when
        // the product is not in the cart.
        for (com.google.gson.JsonElement shop : call(server, "cartlist", "userid", TestSupport.USER_ID).getAsJsonArray("msg")) {
            for (com.google.gson.JsonElement line : shop.getAsJsonObject().getAsJsonArray("cartlist")) {
                JsonObject item = line.getAsJsonObject();
                if (prodId.equals(item.get("goods_id").getAsString())) {
                    return item.get("goods_number").getAsInt();
                }
            }
        }
        return 0;
    }

    @Test
    public void checksItemsChangesAmountsAndSettles() throws Exception {
        final CartActivity activity = openCart(1);
        // Nothing is checked when the cart opens, so the total starts at 0.0.
        assertEquals("0.0", text(activity, R.id.cart_total_price));
        child(activity, 0, 0).findViewById(R.id.cart_child_check_iv).performClick();
        // Checking the single row of 2 units at 59.9 gives 119.8.
        assertEquals("119.8", text(activity, R.id.cart_total_price));

        // 加一件：替身上的数量变为 3，合计跟着变
        child(activity, 0, 0).findViewById(R.id.cart_goods_plus_iv).performClick();
        // The new total of 179.7 (3 × 59.9) shows up asynchronously, so it is awaited.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "179.7".equals(text(activity, R.id.cart_total_price));
            }
        }));
        // Product 9 is the item in row 0, and its server count is now 3.
        assertEquals(3, serverCount("9"));

        // 取消商铺的勾选，再全选
        group(activity, 0).findViewById(R.id.cart_group_check_iv).performClick();
        // Unchecking the shop clears its rows and drops the total to 0.0; check-all then brings
        // back 179.7.
        assertEquals("0.0", text(activity, R.id.cart_total_price));
        activity.findViewById(R.id.checkallLayout).performClick();
        assertEquals("179.7", text(activity, R.id.cart_total_price));

        activity.findViewById(R.id.cart_ok).performClick();
        Intent submit = nextStarted(activity, CarOrderSubmitActivity.class);
        // The checkout intent carries a CartOrderBean for shop 23 with the updated quantity 3.
        CartOrderBean bean = (CartOrderBean) submit.getSerializableExtra(CarOrderSubmitActivity.CART_ORDER_KEY);
        assertEquals("23", bean.getShopId());
        assertEquals(3, bean.getCartOrdetDetailsLists().get(0).getGoods_number());
    }

    @Test
    public void deletesInEditModeUntilEmpty() throws Exception {
        CartActivity activity = openCart(1);
        // The title's right text switches to edit mode, which shows the delete bar.
        activity.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(activity.findViewById(R.id.delete_rlayout).isShown());
        activity.findViewById(R.id.delete_item_tv).performClick();
        assertEquals("请选择要删除的商品!", TestSupport.lastToast());

        // Select-all and delete opens a confirmation; clicking the positive button and then idling
        // the main looper runs the queued work.
        activity.findViewById(R.id.select_all_layout).performClick();
        activity.findViewById(R.id.delete_item_tv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final CartActivity cart = activity;
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View empty = cart.findViewById(R.id.no_order_default);
                return empty != null && empty.isShown();
            }
        }));
        // Every line is gone from the server.
        assertEquals(0, cartLines(server, TestSupport.USER_ID));
    }

    @Test
    public void refreshesOnPullAndOnTheOrderBroadcast() throws Exception {
        final CartActivity activity = openCart(1);
        // 在别处加了老街面馆的商品：下拉刷新后有两个商铺
        call(server, "addshopcar", "userid", TestSupport.USER_ID, "shopid", "21", "prod_id", "2", "count", "1");
        PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) activity.findViewById(R.id.listview);
        // mOnRefreshListener2 is a private field of PullToRefreshBase; reading it by reflection
        // lets the test call onPullDownToRefresh without a touch gesture.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<?>) field.get(pull)).onPullDownToRefresh((PullToRefreshBase) pull);
        assertTrue(awaitGroups(activity, 2));

        // 结算页下单后(老街面馆的商品已结算)发出刷新广播
        int cartid = OrderTestSupport.cartOfShop(server, TestSupport.USER_ID, "21").getCartOrdetDetailsLists().get(0)
                .getCartid();
        // Deletes the shop-21 line by its cartid, sent as a JSON array string.
        call(server, "cartdelete", "userid", TestSupport.USER_ID, "cartids", "[" + cartid + "]");
        // Sending the refresh action by hand makes the cart reload, and it drops back to one
        // group.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("csl.order.pay.refresh.action"));
        assertTrue(awaitGroups(activity, 1));
    }

    private static boolean awaitGroups(final CartActivity activity, final int groups) throws Exception {
        return TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(activity).getExpandableListAdapter().getGroupCount() == groups;
            }
        });
    }

    @Test
    public void settlesOneShopAtATime() throws Exception {
        // 再加一个老街面馆的商品：两个商铺
        call(server, "addshopcar", "userid", TestSupport.USER_ID, "shopid", "21", "prod_id", "2", "count", "1");
        // The cart now holds two shops.
        CartActivity activity = openCart(2);
        activity.findViewById(R.id.cart_ok).performClick();
        // Settling with nothing checked gives one toast; with both shops checked, a second toast
        // refuses to settle more than one shop at a time.
        assertEquals("请选择要结算的商品!", TestSupport.lastToast());

        activity.findViewById(R.id.checkallLayout).performClick();
        activity.findViewById(R.id.cart_ok).performClick();
        assertEquals("一次只能结算一个商家的商品!", TestSupport.lastToast());
    }

    /** 空购物车点"去逛逛"：关掉购物车，主界面切到发现菜单 */
    @Test
    public void emptyCartGoShoppingOpensTheFindTab() throws Exception {
        MainActivity main = StartFlow.startToMain();
        // The main screen starts on the home menu; logging in as the second user afterwards gives
        // the empty cart.
        assertEquals(MainActivity.MENU_HOME, main.getCurrentMenuType());
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        final CartActivity cart = OrderTestSupport.open(CartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        // The empty view exists once the cart has loaded with no items.
        assertTrue(TestSupport.await(() -> cart.findViewById(R.id.no_order_default) != null));
        cart.findViewById(R.id.no_order_default).performClick();
        // The cart finishes at once, but the main screen's switch to the find menu is awaited
        // rather than checked immediately.
        assertTrue(cart.isFinishing());
        assertTrue(TestSupport.await(() -> main.getCurrentMenuType() == MainActivity.MENU_FIND));
    }

    @Test
    public void emptyCartShowsAgainAfterItWasRefilled() throws Exception {
        // 购物车在别处清空 -> 空购物车；又加了商品 -> 商品列表；再清空 -> 又是空购物车，不是空白页
        final CartActivity activity = openCart(1);
        emptyOnServerAndRefresh(activity);
        assertTrue(TestSupport.await(() -> emptyShown(activity)));

        call(server, "addshopcar", "userid", TestSupport.USER_ID, "shopid", "21", "prod_id", "2", "count", "1");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("csl.order.pay.refresh.action"));
        // Refilling must hide the empty view and show order_list again.
        assertTrue(TestSupport.await(() -> !emptyShown(activity) && activity.findViewById(R.id.order_list).isShown()));

        emptyOnServerAndRefresh(activity);
        // After a second clearing the empty view must come back; the message names this case on
        // failure.
        assertTrue("the empty cart shows again", TestSupport.await(() -> emptyShown(activity)));
    }

    private void emptyOnServerAndRefresh(CartActivity activity) {
        // Collects every cartid across all shops into one JSON array, deletes them in a single
        // call, then sends the refresh action.
        com.google.gson.JsonArray cartids = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement shop : call(server, "cartlist", "userid", TestSupport.USER_ID).getAsJsonArray("msg")) {
            for (com.google.gson.JsonElement line : shop.getAsJsonObject().getAsJsonArray("cartlist")) {
                cartids.add(line.getAsJsonObject().get("cartid"));
            }
        }
        call(server, "cartdelete", "userid", TestSupport.USER_ID, "cartids", cartids.toString());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("csl.order.pay.refresh.action"));
    }

    private static boolean emptyShown(CartActivity activity) {
        View empty = activity.findViewById(R.id.no_order_default);
        // findViewById returns null when the empty layout is absent, and null counts as not shown.
        return empty != null && empty.isShown();
    }
}
