/*
 * Exercises MyOrderActivity against the ApiServer: listing orders by state, opening one for
 * details, cancelling an unpaid order and confirming receipt. openOrders builds the Intent the
 * profile page would send, with isMy true and an int code that chooses the tab. row renders a card
 * straight from the list's adapter at a data index. These helpers are package-visible and are also
 * used by EvaluateOrderTest. Each test logs in by itself because the user differs between tests,
 * so setUp only starts the server.
 */
package com.ralnevio.yuewuhe.order;

import static com.ralnevio.yuewuhe.order.OrderTestSupport.clickDialogOk;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.dialogMessage;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MyOrderActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * 我的订单：按状态列出、打开一个看详情、取消待付款订单、确认收货
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 像"我的"页那样打开某个状态的订单 */
    static MyOrderActivity openOrders(int code) {
        // The code values used across tests are: 1, which lists the unpaid card here; 3, which
        // lists order 3004 in confirmsReceipt; and 4, which lists order 3001 in EvaluateOrderTest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        intent.putExtra("isMy", true);
        intent.putExtra("code", code);
        return OrderTestSupport.open(MyOrderActivity.class, intent);
    }

    static ListView list(MyOrderActivity activity) {
        // The pull-to-refresh wrapper holds the real ListView, and item clicks and header counts
        // go through that inner view.
        return ((PullToRefreshListView) activity.findViewById(R.id.my_order_lv)).getRefreshableView();
    }

    /** 订单列表第 index 个订单的卡片 */
    static View row(MyOrderActivity activity, int index) {
        ListView list = list(activity);
        ListAdapter adapter = list.getAdapter();
        // When the list has header views, its adapter is a HeaderViewListAdapter. Asking the
        // wrapped adapter keeps index in data terms, so index 0 is the first order rather than a
        // header.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Each call inflates a new card with no recycled view, so repeated calls return separate
        // views showing the same data.
        return adapter.getView(index, null, list);
    }

    static boolean awaitOrders(MyOrderActivity activity, int count) throws Exception {
        // count 0 is used to check that an order has left the current tab.
        return TestSupport.awaitCount(list(activity), count);
    }

    @Test
    public void listsByStateAndOpensOne() throws Exception {
        TestSupport.login();
        final MyOrderActivity activity = openOrders(1);
        assertTrue(awaitOrders(activity, 1));
        View card = row(activity, 0);
        assertEquals("鲜果时光", ((TextView) card.findViewById(R.id.my_order_shop_name_tv)).getText().toString());
        assertEquals("等待付款", ((TextView) card.findViewById(R.id.my_order_status_tv)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.my_order_pay_tv).getVisibility());

        // 打开一个订单：详情里有订单号和下单时间
        ListView list = list(activity);
        // performItemClick takes a position that includes headers, so data item 0 sits at
        // getHeaderViewsCount(). For example, with one header the first order is at position 1.
        int first = list.getHeaderViewsCount();
        list.performItemClick(row(activity, 0), first, first);
        assertTrue(dialogMessage().contains("YW20240502000002"));
        assertTrue(dialogMessage().contains("2024-05-02 09:00:00"));
        // Closes the details dialog before switching tabs.
        clickDialogOk();

        // 已完成：商品还没评价时带评价按钮
        activity.findViewById(R.id.my_order_tab_done).performClick();
        // Switching tabs reloads asynchronously, so the wait is for the data count to reach one.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.dataCount(list(activity)) == 1;
            }
        }));
        card = row(activity, 0);
        assertEquals("待评价", ((TextView) card.findViewById(R.id.my_order_status_tv)).getText().toString());
        View goods = ((android.view.ViewGroup) card.findViewById(R.id.my_order_goods_layout)).getChildAt(0);
        assertEquals(View.VISIBLE, goods.findViewById(R.id.my_order_evaluate_tv).getVisibility());
    }

    @Test
    public void cancelsUnpaidOrder() throws Exception {
        TestSupport.login();
        final MyOrderActivity activity = openOrders(1);
        assertTrue(awaitOrders(activity, 1));
        // Cancel first shows a confirmation dialog, whose text is checked exactly.
        row(activity, 0).findViewById(R.id.my_order_cancel_tv).performClick();
        assertEquals("确定要取消这个订单吗？", dialogMessage());
        clickDialogOk();

        // The cancelled order leaves the unpaid tab, the server stores status 5, and the cancelled
        // tab then lists it.
        assertTrue(awaitOrders(activity, 0));
        assertEquals("订单已取消", TestSupport.lastToast());
        assertEquals(5, order(server, TestSupport.USER_ID, "3002").get("status").getAsInt());
        activity.findViewById(R.id.my_order_tab_cancelled).performClick();
        assertTrue(awaitOrders(activity, 1));
    }

    @Test
    public void confirmsReceipt() throws Exception {
        // Order 3004 belongs to the second user, so this test logs in as that user.
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        MyOrderActivity activity = openOrders(3);
        assertTrue(awaitOrders(activity, 1));
        row(activity, 0).findViewById(R.id.my_order_confirm_tv).performClick();

        assertTrue(awaitOrders(activity, 0));
        assertEquals("已确认收货", TestSupport.lastToast());
        // Confirming receipt moves the order to status 4, the code the review flow opens with.
        assertEquals(4, order(server, TestSupport.USER2_ID, "3004").get("status").getAsInt());
    }
}
