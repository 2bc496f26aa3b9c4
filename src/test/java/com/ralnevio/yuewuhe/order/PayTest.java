/*
 * Places a cart order for shop 23 and pays with Alipay or WeChat, checking where the checkout
 * screen navigates and the order status stored on the ApiServer. submitCartOrder opens the
 * checkout screen with the cart bean, waits for the address to appear, picks a pay-way row and
 * submits. PayTask and WXAPIFactory take a canned result through setResultForTest, and tearDown
 * resets both to null so no result carries into another test. setUp clears old local broadcast
 * receivers first and loads system info before login, so the checkout screen has the pay options
 * that data carries.
 */
package com.ralnevio.yuewuhe.order;

import static com.ralnevio.yuewuhe.order.OrderTestSupport.cartOfShop;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.choosePayWay;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.clickDialogOk;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.dialogMessage;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.latestOrder;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.openCartSubmit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.CarOrderSubmitActivity;
import com.ralnevio.yuewuhe.activity.MyOrderActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * 支付：支付宝付清后订单变为已付款、去待发货订单；微信由替身调起 WXPayEntryActivity，
 * 未付款(取消)时提示后去待付款订单，付清时更新订单并提示成功。
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        OrderTestSupport.forgetOldReceivers();
        server = TestSupport.startServer();
        OrderTestSupport.loadSystemInfo(server);
        TestSupport.login();
    }

    @After
    public void tearDown() {
        PayTask.setResultForTest(null);
        WXAPIFactory.setResultForTest(null);
        TestSupport.stopServer(server);
    }

    private CarOrderSubmitActivity submitCartOrder(int payWay) throws Exception {
        final CarOrderSubmitActivity activity = openCartSubmit(cartOfShop(server, TestSupport.USER_ID, "23"));
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The address name being shown is the sign the test uses that the screen has
                // loaded before a pay way is chosen.
                return activity.findViewById(R.id.order_address_name_tv).isShown();
            }
        }));
        choosePayWay(activity, payWay);
        activity.findViewById(R.id.order_submit_tv).performClick();
        return activity;
    }

    private static boolean awaitDialog(final String prefix) throws Exception {
        return TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // dialogMessage is read twice, and both a null result and non-matching text keep
                // the wait going.
                return dialogMessage() != null && dialogMessage().startsWith(prefix);
            }
        });
    }

    /** 替身微信回来，调起应用的 WXPayEntryActivity */
    private static WXPayEntryActivity weixinAnswers() throws Exception {
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The entry activity's Intent is looked for on the application's queue, not the
                // checkout screen's.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Intent is taken off the queue and replayed through open, so the entry activity runs
        // its full lifecycle on it.
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        return OrderTestSupport.open(WXPayEntryActivity.class, answer);
    }

    @Test
    public void alipayPaidGoesToPaidOrders() throws Exception {
        // With this canned result the order ends at status 2 and the screen opens code 2.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        final CarOrderSubmitActivity activity = submitCartOrder(0);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        Intent next = nextStarted(activity, MyOrderActivity.class);
        // A paid order leads to code 2, while the unpaid WeChat case leads to code 1.
        assertEquals(2, next.getIntExtra("code", -1));
        assertEquals(2, latestOrder(server, TestSupport.USER_ID).get("status").getAsInt());
    }

    @Test
    public void weixinUnpaidGoesToUnpaidOrders() throws Exception {
        // No WeChat result is set in this test, and the payment comes back unpaid.
        CarOrderSubmitActivity activity = submitCartOrder(1);
        WXPayEntryActivity entry = weixinAnswers();
        // The entry activity finishes at once, and the outcome appears as a dialog.
        assertTrue(entry.isFinishing());

        assertTrue(awaitDialog("您取消了支付"));
        // Unpaid leaves the order at status 1, but the chosen way is still stored as weixin.
        assertEquals(1, latestOrder(server, TestSupport.USER_ID).get("status").getAsInt());
        assertEquals("weixin", latestOrder(server, TestSupport.USER_ID).get("pay_way").getAsString());
        clickDialogOk();
        // After OK, the screen opens the order list at code 1.
        assertEquals(1, nextStarted(activity, MyOrderActivity.class).getIntExtra("code", -1));
    }

    @Test
    public void weixinPaidUpdatesOrder() throws Exception {
        // Result 0 makes the WeChat payment count as paid in this test.
        WXAPIFactory.setResultForTest(0);
        CarOrderSubmitActivity activity = submitCartOrder(1);
        weixinAnswers();

        // The current dialog text is the assertion message, so a failure shows what appeared
        // instead.
        assertTrue(String.valueOf(dialogMessage()), awaitDialog("订单支付成功"));
        assertEquals(2, latestOrder(server, TestSupport.USER_ID).get("status").getAsInt());
        clickDialogOk();
        assertEquals(2, nextStarted(activity, MyOrderActivity.class).getIntExtra("code", -1));
    }
}
