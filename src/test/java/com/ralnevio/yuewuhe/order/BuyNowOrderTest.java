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

import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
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
        intent.putExtra(ProdDetailsActivity.PROD_ID_KEY, "12");
        intent.putExtra(ProdDetailsActivity.WHERE_COME_IN, ProdDetailsActivity.NORMAL_COME);
        final ProdDetailsActivity detail = OrderTestSupport.open(ProdDetailsActivity.class, intent);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.content_main_layout).getVisibility() == View.VISIBLE;
            }
        }));
        detail.findViewById(R.id.shop_buy_btn_tv).performClick();
        TestSupport.latestPopup().getContentView().findViewById(R.id.submit_tv).performClick();

        final OrderSubmitActivity submit = OrderTestSupport.open(OrderSubmitActivity.class,
                nextStarted(detail, OrderSubmitActivity.class));
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小悦".equals(text(submit, R.id.order_address_name_tv));
            }
        }));
        assertEquals("实付：¥79", text(submit, R.id.order_actual_pay_tv));
        submit.findViewById(R.id.order_submit_tv).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogMessage() != null && dialogMessage().startsWith("您取消了支付");
            }
        }));
        JsonObject order = latestOrder(server, TestSupport.USER_ID);
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("79.00", order.get("actual_fee").getAsString());
        assertEquals("浙江省杭州市上城区人民路1号2幢301室", order.get("address").getAsString());

        clickDialogOk();
        assertEquals(1, nextStarted(submit, MyOrderActivity.class).getIntExtra("code", -1));
    }
}
