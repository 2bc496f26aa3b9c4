/*
 * Drives DeliveryDetailsActivity from the waiting list of DeliveryActivity as the logged-in
 * sender. Each test opens order 4001's details through openFirst and details, then steps it
 * forward with next: a bottom-bar click, a confirm dialog, and a wait for the new state text. The
 * first test sends the details result back to the list and checks the rows and tab badges. The
 * second cancels an accepted order and reads it from DeliveryCancelActivity. The third opens
 * details from a push-style intent for an order the sender may not see.
 */
package com.ralnevio.yuewuhe.delivery;

import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.awaitCount;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.awaitText;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.badge;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.confirm;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.list;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.row;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.delivery.DeliveryActivity;
import com.ralnevio.yuewuhe.activity.delivery.DeliveryCancelActivity;
import com.ralnevio.yuewuhe.activity.delivery.DeliveryDetailsActivity;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/**
 * 接单详情：从待接单列表打开，底部按钮按状态接单、取件、送达；接单后几分钟内可以取消；结果带回列表。
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryDetailsTest {

    /**
     * Started before and stopped after every test, so orders moved by one test are back in their
     * seeded states in the next.
     */
    private ApiServer server;

    /**
     * The login comes after the server starts, so each test acts as TestSupport.USER2_NAME on a
     * fresh server.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 点待接单列表的第一行(4001)，打开它的详情 */
    private static ShadowActivity.IntentForResult openFirst(DeliveryActivity activity) {
        // Clicking the row's root view opens details with startActivityForResult, which
        // Robolectric records but does not launch.
        row(list(activity, 0), 0).findViewById(R.id.flayout_root).performClick();
        // The IntentForResult is kept so the test can build the details screen from its intent and
        // later hand the result back with receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static DeliveryDetailsActivity details(Intent intent) throws Exception {
        // setup() runs create, start and resume, but the details reply arrives asynchronously, so
        // the order-number text is awaited rather than read at once.
        DeliveryDetailsActivity details = Robolectric.buildActivity(DeliveryDetailsActivity.class, intent).setup().get();
        // 详情应答到达后显示订单号和商品
        assertTrue(awaitText(details.findViewById(android.R.id.content), R.id.tv_order_no, "订单号: WM20240505000001"));
        return details;
    }

    /**
     * The click must come before confirm, because confirm reads the most recently shown dialog;
     * the wait then covers the asynchronous status change.
     */
    private static void next(DeliveryDetailsActivity details, String question, String state) throws Exception {
        details.findViewById(R.id.llayout_bottom).performClick();
        confirm(question);
        assertTrue(awaitText(details.findViewById(android.R.id.content), R.id.tv_order_state, "订单状态: " + state));
    }

    @Test
    public void detailsMoveTheOrderThroughItsStatesAndTheListFollows() throws Exception {
        DeliveryActivity activity = DeliveryTestSupport.open(2);
        ShadowActivity.IntentForResult request = openFirst(activity);
        // The row passes the order id as a string extra under DETAILS_ID.
        assertEquals("4001", request.intent.getStringExtra(DeliveryDetailsActivity.DETAILS_ID));
        DeliveryDetailsActivity details = details(request.intent);
        View screen = details.findViewById(android.R.id.content);
        // 接单前不显示收货人
        assertEquals("订单状态: 待接单", text(screen, R.id.tv_order_state));
        assertEquals("接单", text(screen, R.id.tv_bottom));
        // Until the order is accepted the consignee name is masked; after accepting it shows the
        // real contact.
        assertEquals("收货人　xxxxx", text(screen, R.id.tv_consignee));

        next(details, "是否要接单!", "已接单");
        assertEquals("收货人　小悦", text(screen, R.id.tv_consignee));
        // The cancel icon is only shown while the order is accepted; picking it up hides it again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_cancel_order).getVisibility());
        next(details, "是否已取件!", "已取件");
        assertEquals(View.GONE, screen.findViewById(R.id.iv_cancel_order).getVisibility());
        next(details, "是否已送达!", "已送达");
        // Once delivered there is no further step, so the whole bottom bar is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.llayout_bottom).getVisibility());

        // 返回：送达的订单离开待接单，已送达多一单
        details.onBackPressed();
        // Pressing back sets DELIVERY_RESULT_CODE, which the list uses to refresh itself.
        assertEquals(DeliveryActivity.DELIVERY_RESULT_CODE, shadowOf(details).getResultCode());
        // receiveResult feeds the details result into DeliveryActivity.onActivityResult, just as
        // returning from the screen would.
        shadowOf(activity).receiveResult(request.intent, shadowOf(details).getResultCode(),
                shadowOf(details).getResultIntent());
        // Worked numbers: the waiting tab held 4001 and 4002, so it drops to 1 row and badge 1,
        // while delivered rises from 1 (4005) to 2.
        assertEquals(1, list(activity, 0).getAdapter().getItemCount());
        assertEquals("1", badge(activity, 0));
        assertEquals("2", badge(activity, 3));
    }

    @Test
    public void anAcceptedOrderIsCancelledAndListedWithTheCancelledOnes() throws Exception {
        DeliveryActivity activity = DeliveryTestSupport.open(2);
        final DeliveryDetailsActivity details = details(openFirst(activity).intent);
        next(details, "是否要接单!", "已接单");

        details.findViewById(R.id.iv_cancel_order).performClick();
        confirm("取消之后将无法对该订单重新接单，是否确定要取消？");
        // Cancelling closes the details screen by itself, so the test waits until it is finishing
        // before reading the result.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.isFinishing();
            }
        }));
        assertEquals("取消订单成功！", TestSupport.lastToast());
        DeliveryOrderItemEntity result = (DeliveryOrderItemEntity) shadowOf(details).getResultIntent()
                .getSerializableExtra("data");
        // The result intent carries the updated order under "data", with cancelOrder set to 1.
        assertEquals(1, result.cancelOrder);

        // 取消过的订单：原来的 4002 和刚取消的 4001
        DeliveryCancelActivity cancelled = Robolectric.buildActivity(DeliveryCancelActivity.class).setup().get();
        RecyclerView cancelledList = DeliveryTestSupport.list(cancelled.findViewById(android.R.id.content));
        assertTrue(awaitCount(cancelledList, 2));
        // Rows in the cancelled list offer no action button.
        assertEquals(View.GONE, row(cancelledList, 0).findViewById(R.id.tv_doingbtn).getVisibility());
    }

    @Test
    public void anOrderThatIsNotTheSendersShowsTheServersMessageAndCloses() throws Exception {
        // 推送打开的详情只带订单 id；4006 还没付款，不给配送员看
        Intent push = new Intent().putExtra(DeliveryDetailsActivity.DETAILS_ID, "4006")
                .putExtra(DeliveryDetailsActivity.DELIVERY_PUSH_TYPE, 5);
        final DeliveryDetailsActivity details = Robolectric.buildActivity(DeliveryDetailsActivity.class, push)
                .setup().get();
        // error_tv only exists once the error view has been added, so the wait is for the lookup
        // to stop returning null.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.findViewById(R.id.error_tv) != null;
            }
        }));
        assertEquals("该订单已由其他配送员配送", text(details.findViewById(android.R.id.content), R.id.error_tv));
        // The server's message replaces the order content, which stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.parent_content_layout).getVisibility());
        // After showing the message the screen finishes without any user action.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.isFinishing();
            }
        }));
    }
}
