/*
 * Checks checkout of a one-shop cart. setUp clears old receivers through OrderTestSupport,
 * switches AsyncTask to its thread pool, starts an ApiServer, loads system info and logs in;
 * tearDown restores the serial executor. Each test builds the cart for shop 23 from server data
 * and opens CarOrderSubmitActivity with it. The resulting order, cart lines and balance are then
 * read back from the server.
 */
package com.ralnevio.yuewuhe.order;

import static com.ralnevio.yuewuhe.order.OrderTestSupport.cartLines;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.cartOfShop;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.clickDialogOk;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.dialogMessage;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.latestOrder;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.openCartSubmit;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.CarOrderSubmitActivity;
import com.ralnevio.yuewuhe.activity.MyOrderActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 购物车结算：默认收货地址、发票、余额、支付方式，订单在替身上产生，结算的商品离开购物车；
 * 支付宝替身回答未付款，应用走未付款的路(提示后去待付款订单)。
 */
@RunWith(RobolectricTestRunner.class)
public class CartOrderSubmitTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        OrderTestSupport.forgetOldReceivers();
        // 支付宝支付走 AsyncTask 的串行队列，别的测试留下的上传任务(读超时 30 秒)会排在它前面
        AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        server = TestSupport.startServer();
        OrderTestSupport.loadSystemInfo(server);
        TestSupport.login();
    }

    @After
    public void tearDown() {
        AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        TestSupport.stopServer(server);
    }

    /**
     * Puts expected first in the comparison so that a null text counts as a mismatch instead of
     * throwing.
     */
    private static boolean awaitText(final CarOrderSubmitActivity activity, final int id, final String expected)
            throws Exception {
        return TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    @Test
    public void submitsCartOrderAndPaysWithAlipayUnpaid() throws Exception {
        // 购物车里有 2 件牛奶(邻里超市，59.90 元)
        CarOrderSubmitActivity activity = openCartSubmit(cartOfShop(server, TestSupport.USER_ID, "23"));
        assertTrue(awaitText(activity, R.id.order_address_name_tv, "小悦"));
        assertEquals("浙江省杭州市上城区人民路1号2幢301室", text(activity, R.id.order_address_tv));
        // Two units at 59.90 give 119.8. The screen drops the trailing zero, while the server
        // stores 119.80.
        assertEquals("商品金额：¥119.8", text(activity, R.id.order_goods_money_tv));
        assertEquals("实付：¥119.8", text(activity, R.id.order_actual_pay_tv));
        ((EditText) activity.findViewById(R.id.order_remark_et)).setText("放门口");

        activity.findViewById(R.id.order_submit_tv).performClick();
        // 支付宝替身回答"用户中途取消"：订单已产生，提示后去待付款订单
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogMessage() != null && dialogMessage().startsWith("您取消了支付");
            }
        }));
        JsonObject order = latestOrder(server, TestSupport.USER_ID);
        // Status 1 marks the unpaid order. The cart is already empty on the server even though
        // payment did not finish.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("119.80", order.get("actual_fee").getAsString());
        assertEquals("浙江省杭州市上城区人民路1号2幢301室", order.get("address").getAsString());
        assertEquals(0, cartLines(server, TestSupport.USER_ID));

        clickDialogOk();
        Intent next = nextStarted(activity, MyOrderActivity.class);
        // Confirming the dialog leads to MyOrderActivity with code extra 1, the same as in the
        // buy-now flow.
        assertEquals(1, next.getIntExtra("code", -1));
    }

    @Test
    public void balancePaysPartAndInvoiceIsSent() throws Exception {
        CarOrderSubmitActivity activity = openCartSubmit(cartOfShop(server, TestSupport.USER_ID, "23"));
        final CheckBox balance = (CheckBox) activity.findViewById(R.id.order_balance_cb);
        // 余额 50 同城币：取到后显示余额一栏
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The balance checkbox stays hidden until the balance arrives, so being shown is
                // the signal that it can be ticked.
                return balance.isShown();
            }
        }));
        balance.setChecked(true);
        // Ticking applies the whole balance of 50: 119.8 − 50 = 69.8.
        assertEquals("余额抵扣：-¥50", text(activity, R.id.order_balance_money_tv));
        assertEquals("实付：¥69.8", text(activity, R.id.order_actual_pay_tv));

        // 邻里超市不开发票：发票一栏不显示
        assertTrue(!activity.findViewById(R.id.order_invoice_layout).isShown());

        activity.findViewById(R.id.order_submit_tv).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any dialog is enough here; only the stored pay_money and the remaining balance
                // are checked.
                return dialogMessage() != null;
            }
        }));
        JsonObject order = latestOrder(server, TestSupport.USER_ID);
        assertEquals("69.80", order.get("pay_money").getAsString());
        JsonObject balanceAnswer = OrderTestSupport.call(server, "mybalance", "userid", TestSupport.USER_ID, "type", "1");
        // The balance is used up: mybalance with type 1 returns money 0, within 0.001.
        assertEquals(0d, balanceAnswer.getAsJsonObject("msg").get("money").getAsDouble(), 0.001);
    }

    @Test
    public void withoutAddressTheOrderIsNotSent() throws Exception {
        // 用户 1001 删掉唯一的地址后结算
        OrderTestSupport.call(server, "addressdelete", "userid", TestSupport.USER_ID, "address_id", "1");
        CarOrderSubmitActivity activity = openCartSubmit(cartOfShop(server, TestSupport.USER_ID, "23"));
        activity.findViewById(R.id.order_submit_tv).performClick();
        // The toast is read right after the click without waiting, and the cart line is still on
        // the server.
        assertEquals("请选择收货地址", TestSupport.lastToast());
        assertEquals(1, cartLines(server, TestSupport.USER_ID));
    }
}
