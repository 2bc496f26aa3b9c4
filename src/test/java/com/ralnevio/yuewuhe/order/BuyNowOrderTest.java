/*
 * Covers buying straight from a product's detail screen. Each test starts an ApiServer, loads
 * system info and logs in. It then goes from the detail screen to the quantity popup and on to
 * OrderSubmitActivity, opening each screen from the intent the previous one started. Orders and
 * points are read back from the server through latestOrder and mycount calls. submitScreen and
 * openPointsDetail are shared by the two points tests; the first points test reaches the mall from
 * the main screen through StartFlow.
 */
package com.ralnevio.yuewuhe.order;

import static com.ralnevio.yuewuhe.order.OrderTestSupport.clickDialogOk;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.dialogMessage;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.latestOrder;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.IntegralShoppingMallActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.MyOrderActivity;
import com.ralnevio.yuewuhe.activity.OrderSubmitActivity;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * 立即购买：商品详情里选好数量后进入下单页，默认收货地址，订单在替身上产生；支付宝替身回答未付款，去待付款订单。
 * 积分商品按积分下单，积分从用户的积分里扣，不够时下单被拒。
 */
@RunWith(RobolectricTestRunner.class)
public class BuyNowOrderTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        OrderTestSupport.loadSystemInfo(server);
        TestSupport.login();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void buyNowCreatesAnUnpaidOrder() throws Exception {
        // 邻里超市的花生油(79 元)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProdDetailsActivity.class);
        // Product 12 is opened with the normal entry mode, so its checkout is priced in money.
        intent.putExtra(ProdDetailsActivity.PROD_ID_KEY, "12");
        intent.putExtra(ProdDetailsActivity.WHERE_COME_IN, ProdDetailsActivity.NORMAL_COME);
        final ProdDetailsActivity detail = OrderTestSupport.open(ProdDetailsActivity.class, intent);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The buy button is tapped only after content_main_layout turns visible.
                return detail.findViewById(R.id.content_main_layout).getVisibility() == View.VISIBLE;
            }
        }));
        detail.findViewById(R.id.shop_buy_btn_tv).performClick();
        // The quantity popup is confirmed as it opens; the start of OrderSubmitActivity is caught
        // from detail below.
        TestSupport.latestPopup().getContentView().findViewById(R.id.submit_tv).performClick();

        final OrderSubmitActivity submit = OrderTestSupport.open(OrderSubmitActivity.class,
                nextStarted(detail, OrderSubmitActivity.class));
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小悦".equals(text(submit, R.id.order_address_name_tv));
            }
        }));
        // One unit at 79 gives this pay text, with no balance or points applied.
        assertEquals("实付：¥79", text(submit, R.id.order_actual_pay_tv));
        submit.findViewById(R.id.order_submit_tv).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // dialogMessage is null-checked first because no dialog may exist yet while
                // polling.
                return dialogMessage() != null && dialogMessage().startsWith("您取消了支付");
            }
        }));
        JsonObject order = latestOrder(server, TestSupport.USER_ID);
        // The server stored the order with status 1 and actual_fee 79.00, formatted with two
        // decimals.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("79.00", order.get("actual_fee").getAsString());
        assertEquals("浙江省杭州市上城区人民路1号2幢301室", order.get("address").getAsString());

        clickDialogOk();
        // Confirming the dialog starts MyOrderActivity with code extra 1; -1 is only the default
        // returned when the extra is missing.
        assertEquals(1, nextStarted(submit, MyOrderActivity.class).getIntExtra("code", -1));
    }

    /** 商品详情(已显示)里点积分购买，数量加到 count，确定后打开下单页，等默认收货地址到了 */
    private static OrderSubmitActivity submitScreen(ProdDetailsActivity detail, int count) throws Exception {
        detail.findViewById(R.id.shop_buy_btn_tv).performClick();
        View popup = TestSupport.latestPopup().getContentView();
        // Taps plus until buy_Number shows exactly count; if the popup already shows count, no tap
        // is made.
        while (!String.valueOf(count).equals(textIn(popup, R.id.buy_Number))) {
            popup.findViewById(R.id.addImageView).performClick();
        }
        popup.findViewById(R.id.submit_tv).performClick();
        final OrderSubmitActivity submit = OrderTestSupport.open(OrderSubmitActivity.class,
                nextStarted(detail, OrderSubmitActivity.class));
        // Any non-empty name text means the default address has arrived.
        assertTrue(TestSupport.await(() -> text(submit, R.id.order_address_name_tv).length() > 0));
        return submit;
    }

    private static String textIn(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ProdDetailsActivity openPointsDetail(Intent intent) throws Exception {
        final ProdDetailsActivity detail = OrderTestSupport.open(ProdDetailsActivity.class, intent);
        assertTrue(TestSupport.await(() -> detail.findViewById(R.id.content_main_layout).getVisibility() == View.VISIBLE));
        return detail;
    }

    private int points(String userid) {
        // Returns msg.score from the server's mycount answer for this user.
        return OrderTestSupport.call(server, "mycount", "userid", userid).getAsJsonObject("msg").get("score").getAsInt();
    }

    @Test
    public void pointsProductIsOrderedInPoints() throws Exception {
        // 从启动：首页积分商品的更多 -> 积分商城 -> 家用收纳盒(300 积分)；用户 1001 有 1000 积分
        MainActivity main = StartFlow.startToMain();
        // homeRowWith finds the home row that holds the points product grid, and its more button
        // is tapped.
        TestSupport.homeRowWith(main, R.id.jfproduct_gridView).findViewById(R.id.more_btn).performClick();
        IntegralShoppingMallActivity mall = OrderTestSupport.open(IntegralShoppingMallActivity.class,
                nextStarted(main, IntegralShoppingMallActivity.class));
        GridView grid = ((PullToRefreshGridView) mall.findViewById(R.id.integral_prod_grid)).getRefreshableView();
        // Two points products must be listed; the one at position 1 is opened.
        assertTrue(TestSupport.awaitCount(grid, 2));
        grid.performItemClick(null, 1, 1);
        ProdDetailsActivity detail = openPointsDetail(nextStarted(mall, ProdDetailsActivity.class));
        Intent orders = null;
        // Places two orders from the same detail screen, at quantity 1 and then 2, costing 300 and
        // 600 points. 1000 − 300 − 600 leaves the 100 checked afterwards.
        for (int count = 1; count <= 2; count++) {
            final OrderSubmitActivity submit = submitScreen(detail, count);
            assertEquals("实付：" + 300 * count + "积分", text(submit, R.id.order_actual_pay_tv));
            submit.findViewById(R.id.order_submit_tv).performClick();
            assertTrue(TestSupport.await(() -> "下单成功，已用积分兑换!".equals(dialogMessage())));
            JsonObject order = latestOrder(server, TestSupport.USER_ID);
            assertEquals(300 * count, order.get("jifen").getAsInt());
            clickDialogOk();
            // Only the intent from the last round is kept, and it is used to open the order list.
            orders = nextStarted(submit, MyOrderActivity.class);
        }
        assertEquals(100, points(TestSupport.USER_ID));
        // 我的订单(待发货)里有这两个订单
        MyOrderActivity myOrders = OrderTestSupport.open(MyOrderActivity.class, orders);
        // The MyOrderTest helpers await three rows; the shop name in row 0 is then checked.
        assertTrue(MyOrderTest.awaitOrders(myOrders, 3));
        assertEquals("积分商城", textIn(MyOrderTest.row(myOrders, 0), R.id.my_order_shop_name_tv));
    }

    @Test
    public void tooFewPointsAreRefused() throws Exception {
        // 用户 1002 只有 200 积分
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProdDetailsActivity.class);
        // Product 14 is opened with the points entry mode, so its checkout is priced in points.
        intent.putExtra(ProdDetailsActivity.PROD_ID_KEY, "14");
        intent.putExtra(ProdDetailsActivity.WHERE_COME_IN, ProdDetailsActivity.JIFEN_COME);
        OrderSubmitActivity submit = submitScreen(openPointsDetail(intent), 1);
        submit.findViewById(R.id.order_submit_tv).performClick();
        // The refusal reaches the user as a toast naming the points required and held, and the
        // user's balance of 200 is left unchanged.
        assertTrue(TestSupport.await(() -> "积分不足：需要300积分，您有200积分".equals(TestSupport.lastToast())));
        assertEquals(200, points(TestSupport.USER2_ID));
    }
}
