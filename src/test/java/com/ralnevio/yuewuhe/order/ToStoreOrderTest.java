/*
 * Drives the to-store order flow end to end under Robolectric against a local ApiServer. Each test
 * opens ToStoreOrderActivity for a product id, fills in quantity, visit time and contact, and
 * submits to OrderSubmitActivity, where payment is done. The server started in setUp is the shared
 * state: tests read back the order it stored through latestOrder to check status, send type and
 * visit time. A paid order is then reached again from MyOrderActivity to open OrderQRCodeActivity
 * and regenerate its code. PayTask's test result is set before submitting and cleared in tearDown,
 * so no value carries into the next test.
 */
package com.ralnevio.yuewuhe.order;

import static com.ralnevio.yuewuhe.order.MyOrderTest.awaitOrders;
import static com.ralnevio.yuewuhe.order.MyOrderTest.openOrders;
import static com.ralnevio.yuewuhe.order.MyOrderTest.row;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.clickDialogOk;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.dialogMessage;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.latestOrder;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.openToStoreOrder;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MyOrderActivity;
import com.ralnevio.yuewuhe.activity.OrderQRCodeActivity;
import com.ralnevio.yuewuhe.activity.OrderSubmitActivity;
import com.ralnevio.yuewuhe.activity.ToStoreOrderActivity;
import com.ralnevio.yuewuhe.data.find.FindProdShopDetailsEntity;
import com.ralnevio.yuewuhe.utils.JsonUtils;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * 到店订单：选数量、到店时间、联系人，提交后在下单页付款；已付款的到店订单在我的订单里有预约码(二维码)，可重新生成。
 */
@RunWith(RobolectricTestRunner.class)
public class ToStoreOrderTest {

    /**
     * Started fresh for every test; helpers that open product pages or read orders are handed this
     * instance, so requests and lookups go to the same server.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server must exist before loadSystemInfo is handed it, and login runs after both.
        server = TestSupport.startServer();
        OrderTestSupport.loadSystemInfo(server);
        TestSupport.login();
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so a result string set by one test never reaches a
        // PayTask call in a later one.
        PayTask.setResultForTest(null);
        TestSupport.stopServer(server);
    }

    /** 点到店时间，在时间对话框里直接确定(第一天、第一个时段) */
    private static void chooseFirstTime(ToStoreOrderActivity activity) {
        activity.findViewById(R.id.to_time_layout).performClick();
        // The time picker is taken as the most recently shown AlertDialog, so this must run right
        // after the click; its confirm button sits in the dialog's custom view, hence the lookup
        // through the decor view.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().getDecorView().findViewById(R.id.submit_btn).performClick();
    }

    private static OrderSubmitActivity submitToStore(ToStoreOrderActivity activity) {
        activity.findViewById(R.id.submit_order_tv).performClick();
        // nextStarted picks out the intent the order page launched for OrderSubmitActivity, and
        // that same intent is used to open the submit page.
        return OrderTestSupport.open(OrderSubmitActivity.class, nextStarted(activity, OrderSubmitActivity.class));
    }

    @Test
    public void toStoreOrderIsPaidAndShowsQrCode() throws Exception {
        ToStoreOrderActivity activity = openToStoreOrder(server, "1");
        assertEquals("招牌牛肉面", text(activity, R.id.order_name_tv));
        assertEquals("库存200件", text(activity, R.id.inventory_tv));
        assertEquals("小悦", text(activity, R.id.contact_name_tv));
        assertEquals(TestSupport.USER_NAME, text(activity, R.id.contact_phone_tv));
        activity.findViewById(R.id.addImageView).performClick();
        assertEquals("2", text(activity, R.id.buy_Number));
        // The count reads 2 after one tap on the add button, so ¥44 implies a unit price of ¥22: 2
        // × 22 = 44.
        assertEquals("¥44", text(activity, R.id.amount_price_tv));
        chooseFirstTime(activity);
        String time = text(activity, R.id.to_store_time_tv);
        // Visit times come out on the hour, as date then HH:00; the string is kept to compare with
        // what the server stored.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:00"));

        // Must be set before submitting, because the pay step on the submit page reads this
        // result.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        final OrderSubmitActivity submit = submitToStore(activity);
        // The to-store page finishes once it hands off to the submit page.
        assertTrue(activity.isFinishing());
        // 44 元满 30 减 5
        assertEquals("实付：¥39", text(submit, R.id.order_actual_pay_tv));
        submit.findViewById(R.id.order_submit_tv).performClick();
        // Payment ends asynchronously, so poll; peekNextStartedActivity leaves the intent queued
        // so nextStarted below can still take it.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(submit).peekNextStartedActivity() != null;
            }
        }));
        assertEquals(2, nextStarted(submit, MyOrderActivity.class).getIntExtra("code", -1));
        // The newest order for the user must carry status 2, the same code the submit page passed
        // to MyOrderActivity, plus send_type 1 and the visit time chosen above.
        JsonObject order = latestOrder(server, TestSupport.USER_ID);
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(1, order.get("send_type").getAsInt());
        assertEquals(time, order.get("to_store_time").getAsString());

        // 我的订单 -> 待消费的到店订单 -> 预约码
        MyOrderActivity orders = openOrders(2);
        assertTrue(awaitOrders(orders, 2));
        // The first row is the order just paid; its QR button must pass that order's id under
        // QRORDER_ID.
        row(orders, 0).findViewById(R.id.my_order_qrcode_tv).performClick();
        Intent qrIntent = nextStarted(orders, OrderQRCodeActivity.class);
        assertEquals(order.get("orderid").getAsString(), qrIntent.getStringExtra(OrderQRCodeActivity.QRORDER_ID));
        OrderQRCodeActivity qr = OrderTestSupport.open(OrderQRCodeActivity.class, qrIntent);
        final ImageView code = (ImageView) qr.findViewById(R.id.order_qr_code_iv);
        // The code image is drawn asynchronously, so wait until the ImageView holds a
        // BitmapDrawable.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code.getDrawable() instanceof BitmapDrawable;
            }
        }));
        // Kept by reference so regeneration is detected by object identity rather than by
        // comparing pixels.
        final Drawable first = code.getDrawable();
        qr.findViewById(R.id.reset_btn_tv).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code.getDrawable() instanceof BitmapDrawable && code.getDrawable() != first;
            }
        }));
        assertNotSame(first, code.getDrawable());
    }

    @Test
    public void balanceCoversTheOrder() throws Exception {
        // The balance checkbox only becomes visible after a delay on the submit page, hence the
        // wait before checking it.
        ToStoreOrderActivity activity = openToStoreOrder(server, "2");
        chooseFirstTime(activity);
        OrderSubmitActivity submit = submitToStore(activity);
        final CheckBox balance = (CheckBox) submit.findViewById(R.id.order_balance_cb);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return balance.isShown();
            }
        }));
        balance.setChecked(true);
        // With the balance checked, the amount still to pay drops to ¥0.
        assertEquals("实付：¥0", text(submit, R.id.order_actual_pay_tv));
        submit.findViewById(R.id.order_submit_tv).performClick();
        // Paying wholly from balance ends in a message dialog; poll until it appears.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogMessage() != null;
            }
        }));
        assertEquals("下单成功，订单已用余额付清!", dialogMessage());
        // The order is already stored with status 2 before the dialog is dismissed; only pressing
        // OK moves on to MyOrderActivity with code 2.
        assertEquals(2, latestOrder(server, TestSupport.USER_ID).get("status").getAsInt());
        clickDialogOk();
        assertEquals(2, nextStarted(submit, MyOrderActivity.class).getIntExtra("code", -1));
    }

    @Test
    public void submitNeedsTimeAndContact() throws Exception {
        ToStoreOrderActivity activity = openToStoreOrder(server, "1");
        // With no time chosen, the time check fires first, even though the contact is filled in.
        activity.findViewById(R.id.submit_order_tv).performClick();
        assertEquals("请选择到店时间!", TestSupport.lastToast());

        chooseFirstTime(activity);
        ((android.widget.TextView) activity.findViewById(R.id.contact_name_tv)).setText("");
        activity.findViewById(R.id.submit_order_tv).performClick();
        assertEquals("请填写联系人!", TestSupport.lastToast());
        // Failed checks only show a toast; the page stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void groupBuyNeedsNoTime() throws Exception {
        // Product 3's order page hides the time row, and submit still goes straight to the submit
        // page without a time.
        ToStoreOrderActivity activity = openToStoreOrder(server, "3");
        assertFalse(activity.findViewById(R.id.to_time_layout).isShown());
        activity.findViewById(R.id.submit_order_tv).performClick();
        nextStarted(activity, OrderSubmitActivity.class);
    }

    @Test
    public void shopOpeningAt2330AndClosingAfterMidnightOffersNightSlots() throws Exception {
        // 23:30 开门、次日 02:00 关门的店：时段从 00:00 到 02:00
        JsonObject msg = OrderTestSupport.call(server, "proddetail", "id", "1").getAsJsonObject("msg");
        msg.addProperty("from_time", "23:30");
        msg.addProperty("to_time", "02:00");
        Bundle bundle = new Bundle();
        // {base} placeholders in the JSON are replaced with the server's base URL before parsing
        // into the entity passed under TO_STORE_IN.
        bundle.putSerializable(ToStoreOrderActivity.TO_STORE_IN, JsonUtils.parseObject(
                msg.toString().replace("{base}", server.baseUrl()), FindProdShopDetailsEntity.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToStoreOrderActivity.class);
        intent.putExtras(bundle);
        ToStoreOrderActivity activity = OrderTestSupport.open(ToStoreOrderActivity.class, intent);
        chooseFirstTime(activity);
        String time = text(activity, R.id.to_store_time_tv);
        // Only the first day and first slot are checked, and that slot must start at midnight.
        assertTrue(time, time.endsWith(" 00:00"));
    }
}
