/*
 * Runs the takeaway checkout against the stub server and the payment stub: one helper fills the
 * night shop's cart with skewers and opens the commit screen, another picks a saved address
 * through address management, and each test then sets the pay way, a coupon, the send time or an
 * invoice and submits. Results are checked on screen (totals, toasts, the next screen) and in the
 * newest order the stub holds for the user. setUp walks the start flow, which loads payment
 * options from the system config, then logs in; tearDown clears the payment stub's forced result
 * so it cannot leak into the next test.
 */
package com.ralnevio.yuewuhe.takeaway;

import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.NIGHT_SHOP;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.call;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.clickItem;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.confirmLatestDialog;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayShopSupport.openShop;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayShopSupport.plus;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.coupon.CouponMyUseActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayAddressManagerActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayCommitOrderActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayOrderListActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayOrderSuccedActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.yuewuhe.data.CouponBean;
import com.ralnevio.yuewuhe.data.database.TakeawayShopcartDB;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOrderInfoEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySendTimeEntity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * 外卖下单：从店铺的购物车进入提交订单，选配送地址、支付方式、优惠券，在替身上下单。
 * 货到付款直接成功；在线支付走支付替身，默认未付款(订单待付款，去外卖订单)，测试把替身设为已付款时订单变为已付款。
 */
@RunWith(RobolectricTestRunner.class)
public class TakeAwayCommitOrderTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // 从启动页进入，取到系统配置(支付方式、余额开关)
        StartFlow.startToMain();
        // Login follows the start flow; orders and addresses belong to the logged-in user.
        TestSupport.login();
    }

    @After
    public void tearDown() {
        // Without this reset a forced paid answer would carry into later tests.
        PayTask.setResultForTest(null);
        TestSupport.stopServer(server);
    }

    /** 在深夜食堂点 count 份羊肉串(每份 15 元)，选好后打开提交订单，等送达时间算好 */
    private static TakeAwayCommitOrderActivity orderSkewers(int count) throws Exception {
        TakeAwayShopMainActivity shop = openShop(NIGHT_SHOP, 3);
        for (int i = 0; i < count; i++) {
            // Each plus on item 0 adds one skewer at 15, so a count of 2 makes 30.
            plus(shop, 0);
        }
        shop.findViewById(R.id.tv_shopcart_commit).performClick();
        Intent intent = nextStarted(shop, TakeAwayCommitOrderActivity.class);
        final TakeAwayCommitOrderActivity order = Robolectric.buildActivity(TakeAwayCommitOrderActivity.class, intent)
                .setup().get();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The send-time label starting with the immediate text shows the slots are
                // computed, so the screen is ready for input.
                return text(order, R.id.tv_transport_time).startsWith("立即送达");
            }
        }));
        return order;
    }

    /** 在地址管理里选第 index 个地址带回下单页 */
    private static void chooseAddress(TakeAwayCommitOrderActivity order, int index) throws Exception {
        order.findViewById(R.id.llayout_add_address).performClick();
        Intent intent = nextStarted(order, TakeAwayAddressManagerActivity.class);
        TakeAwayAddressManagerActivity manager = Robolectric.buildActivity(TakeAwayAddressManagerActivity.class, intent)
                .setup().get();
        ListView addresses = (ListView) manager.findViewById(R.id.address_lv);
        // Waits for both saved addresses so the index clicked exists.
        assertTrue(TestSupport.awaitCount(addresses, 2));
        clickItem(addresses, index);
        // The manager's result code and intent are passed back by hand, as the order screen would
        // get them on return.
        shadowOf(order).receiveResult(intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
    }

    /** 该用户在替身上最新的外卖订单 */
    private JsonObject newestOrder() {
        // The first entry of page 0 is taken as the newest order.
        return call(server, "method", "outorderlist", "userid", TestSupport.USER_ID, "page", "0")
                .getAsJsonArray("msg").get(0).getAsJsonObject();
    }

    private static void selectPayWay(TakeAwayCommitOrderActivity order, int position) {
        ListView payWays = (ListView) order.findViewById(R.id.lv_pay_way);
        // The row's own view is passed so the click listener gets a real view for that position.
        payWays.performItemClick(payWays.getAdapter().getView(position, null, payWays), position, position);
    }

    @Test
    public void cashOrderEndsOnTheSuccessScreen() throws Exception {
        final TakeAwayCommitOrderActivity order = orderSkewers(2);
        // 商品 30 元满 30 减 6，运费 4 元
        assertEquals("订单总计 34元", text(order, R.id.tv_order_total));
        assertEquals("实际付款 28元", text(order, R.id.tv_actual_payment));
        // 支付宝、微信，店铺支持货到付款
        assertEquals(3, ((ListView) order.findViewById(R.id.lv_pay_way)).getCount());

        chooseAddress(order, 1);
        assertEquals("小悦", text(order, R.id.tv_consignee_name));
        assertEquals("人民路200号阳光小区3幢2单元501", text(order, R.id.tv_address));
        // Position 2 is cash on delivery, after the two online ways; choosing it hides the coupon
        // row.
        selectPayWay(order, 2);
        assertEquals(View.GONE, order.findViewById(R.id.rlayout_coupon).getVisibility());
        ((EditText) order.findViewById(R.id.et_remark)).setText("多放孜然");

        order.findViewById(R.id.tv_commit_order_btn).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.isFinishing();
            }
        }));
        Intent succeed = nextStarted(order, TakeAwayOrderSuccedActivity.class);
        JsonObject created = newestOrder();
        assertEquals("深夜食堂", created.get("shop_name").getAsString());
        assertEquals(3, created.get("order_status").getAsInt());
        // The stub stores the amount after the discount, 28.00, not the 34 total.
        assertEquals("28.00", created.get("actual_fee").getAsString());
        // 下单成功后该店铺的购物车清空
        assertEquals(0, TakeawayShopcartDB.getInstance(RuntimeEnvironment.getApplication()).queryAll("25").size());

        TakeAwayOrderSuccedActivity success = Robolectric.buildActivity(TakeAwayOrderSuccedActivity.class, succeed)
                .setup().get();
        assertEquals("实际付款 28元", text(success, R.id.tv_actual_payment));
        assertEquals("4元", text(success, R.id.tv_postage_money));
        // The look-order button opens the takeaway order list.
        success.findViewById(R.id.tv_look_order).performClick();
        nextStarted(success, TakeAwayOrderListActivity.class);
    }

    @Test
    public void onlineOrderWithCouponStaysUnpaidAndOpensTheOrders() throws Exception {
        // Four skewers make 60: 60 + 4 shipping - 6 = 58 to pay, as checked below.
        final TakeAwayCommitOrderActivity order = orderSkewers(4);
        chooseAddress(order, 1);
        // 商品 60 元满 30 减 6，满 50 送可乐，运费 4 元
        assertEquals("实际付款 58元", text(order, R.id.tv_actual_payment));

        // 选平台的满 50 减 10 券
        order.findViewById(R.id.rlayout_coupon).performClick();
        Intent couponIntent = nextStarted(order, CouponMyUseActivity.class);
        // The coupon screen receives the goods amount before any discount, as a double's string.
        assertEquals("60.0", couponIntent.getStringExtra("goodsAmount"));
        final CouponMyUseActivity coupons = Robolectric.buildActivity(CouponMyUseActivity.class, couponIntent)
                .setup().get();
        final RecyclerView couponList = ((PullToRefreshRecyclerView) coupons.findViewById(R.id.coupon_recylerview))
                .getRefreshableView();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one coupon fits this user and amount.
                return couponList.getAdapter().getItemCount() == 1;
            }
        }));
        couponList.measure(0, 0);
        // A RecyclerView creates child views only after measure and layout, so it is laid out by
        // hand before child 0 is read.
        couponList.layout(0, 0, 480, 800);
        couponList.getChildAt(0).findViewById(R.id.coupon_use_btn).performClick();
        assertTrue(coupons.isFinishing());
        shadowOf(order).receiveResult(couponIntent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 58 - 10 = 48 once the coupon is applied.
        assertEquals("实际付款 48元", text(order, R.id.tv_actual_payment));

        // 默认的支付宝：替身回答未付款
        order.findViewById(R.id.tv_commit_order_btn).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The unpaid answer leaves a confirm dialog open; the wait ends once a showing
                // dialog has a confirm_dialog_ok button.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok) != null;
            }
        }));
        JsonObject created = newestOrder();
        // The stub records the order as unpaid with 48.00 still to pay.
        assertEquals(1, created.get("order_status").getAsInt());
        assertEquals("48.00", created.get("pay_money").getAsString());
        // 满 50 送的可乐也在订单里
        assertEquals(2, created.getAsJsonArray("sub").size());
        // Confirming the dialog leads on to the takeaway order list.
        confirmLatestDialog();
        nextStarted(order, TakeAwayOrderListActivity.class);
    }

    @Test
    public void paidOrderOpensTheSuccessScreen() throws Exception {
        // Forces the payment stub's answer for this test only; tearDown clears it.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={}");
        final TakeAwayCommitOrderActivity order = orderSkewers(2);
        chooseAddress(order, 1);
        order.findViewById(R.id.tv_commit_order_btn).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.isFinishing();
            }
        }));
        Intent succeed = nextStarted(order, TakeAwayOrderSuccedActivity.class);
        // The success screen receives the order entity with actual_fee 28.0, and the stub then
        // holds status 2 for the order.
        assertEquals("28.0", ((TakeAwayOrderInfoEntity) succeed.getSerializableExtra("entity")).actual_fee);
        assertEquals(2, newestOrder().get("order_status").getAsInt());
    }

    @Test
    public void laterSendTimeIsOrdered() throws Exception {
        final TakeAwayCommitOrderActivity order = orderSkewers(2);
        chooseAddress(order, 1);
        // 送达时间对话框里选第二个时段
        order.findViewById(R.id.rlayout_transport_time).performClick();
        ListView times = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.transport_time_list);
        // The second slot is read from the adapter before the click so its date and time can be
        // compared later.
        TakeAwaySendTimeEntity later = (TakeAwaySendTimeEntity) times.getAdapter().getItem(1);
        times.performItemClick(times.getAdapter().getView(1, null, times), 1, 1);
        // This wait's result is not asserted; the startsWith check below fails anyway if the label
        // never changed.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(order, R.id.tv_transport_time).startsWith("立即送达");
            }
        });
        // The label adds the tomorrow form when the slot falls on the next day, followed by the
        // slot time.
        assertTrue(text(order, R.id.tv_transport_time).startsWith((later.isNextDay ? "大约明天" : "大约") + later.time + "送到"));

        selectPayWay(order, 2);
        order.findViewById(R.id.tv_commit_order_btn).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.isFinishing();
            }
        }));
        // planned_time is stored as the slot date, a space, the slot time and :00 seconds.
        assertEquals(later.date + " " + later.time + ":00", newestOrder().get("planned_time").getAsString());
    }

    @Test
    public void orderNeedsAnAddressAndACompanyInvoiceTitle() throws Exception {
        final TakeAwayCommitOrderActivity order = orderSkewers(2);
        // Without an address the commit stops at a toast before any order is sent.
        order.findViewById(R.id.tv_commit_order_btn).performClick();
        assertEquals("请选择配送地址!", TestSupport.lastToast());

        chooseAddress(order, 1);
        ((ToggleButton) order.findViewById(R.id.toggleBtn_need)).setChecked(true);
        order.findViewById(R.id.rb_type_company).performClick();
        // Picking a company invoice shows the bill section, whose company name is still empty.
        assertEquals(View.VISIBLE, order.findViewById(R.id.llayout_bill).getVisibility());
        order.findViewById(R.id.tv_commit_order_btn).performClick();
        assertEquals("请填写发票抬头的公司名称!", TestSupport.lastToast());

        // 返回时先确认放弃
        order.onBackPressed();
        // Back first asks for confirmation; only the positive button lets the screen finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.isFinishing();
            }
        }));
    }

    @Test
    public void couponCoveringTheGoodsLeavesOnlyTheShippingFee() throws Exception {
        final TakeAwayCommitOrderActivity order = orderSkewers(2);
        // 商品 30 元满 30 减 6 剩 24 元，选一张 30 元的券：只付 4 元运费
        order.findViewById(R.id.rlayout_coupon).performClick();
        Intent couponIntent = nextStarted(order, CouponMyUseActivity.class);
        // The coupon is built locally from JSON rather than loaded; its money 30 exceeds the 24
        // left after the 6 off.
        CouponBean coupon = new Gson().fromJson("{\"id\":9,\"coupon_no\":\"YW2024000109\","
                + "\"coupon_name\":\"满减券\",\"type\":2,\"money\":\"30\"}", CouponBean.class);
        // The result goes back with code 257 and the coupon as the coupon extra, skipping the
        // coupon screen.
        shadowOf(order).receiveResult(couponIntent, 257, new Intent().putExtra("coupon", coupon));
        // 30 - 6 = 24 goods, all covered by the 30 coupon without going below zero, leaving only
        // the 4 shipping.
        assertEquals("实际付款 4元", text(order, R.id.tv_actual_payment));
    }
}
