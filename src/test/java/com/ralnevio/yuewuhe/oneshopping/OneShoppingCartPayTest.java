/*
 * Tests the cart and payment flow. The checkout helper presses settle, waits for the cart to
 * finish, builds the pay screen from the intent the cart started, and waits until the balance text
 * is shown. The account starts with a balance of 50, which the assertions read as "50.0同城币".
 * Paying 14 from the balance leaves 36. Buying every remaining number of a term draws a winner,
 * whose lucky number appears on a newly opened detail screen. The Alipay tests set the PayTask
 * result through setResultForTest and reset it to null in a finally block, so later tests see the
 * default result.
 */
package com.ralnevio.yuewuhe.oneshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.alipay.sdk.app.PayTask;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingOrderPayActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingShopCartActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 购物车和支付：余额付款分到夺宝号码，一期卖完即揭晓出中奖人；支付宝(替身)不付款时保持未付。
 */
@RunWith(RobolectricTestRunner.class)
public class OneShoppingCartPayTest {

    /**
     * Server for the current test; setUp also logs in, because the cart and pay screens read the
     * account.
     */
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

    /** 购物车“去结算”后打开的支付页 */
    private static OneShoppingOrderPayActivity checkout(OneShoppingShopCartActivity cart) throws Exception {
        // Settling closes the cart screen and starts the pay screen. The pay screen's balance only
        // appears after it has loaded from the server, which is why the helper waits for it.
        cart.findViewById(R.id.close_an_account).performClick();
        assertTrue(TestSupport.await(() -> cart.isFinishing()));
        Intent pay = shadowOf(cart).getNextStartedActivity();
        final OneShoppingOrderPayActivity activity = Robolectric.buildActivity(OneShoppingOrderPayActivity.class, pay)
                .setup().get();
        assertTrue(TestSupport.await(() -> ((TextView) activity.findViewById(R.id.pay_balance_tv)).length() > 0));
        return activity;
    }

    @Test
    public void buyingTheLastNumbersDrawsTheWinner() throws Exception {
        // 详情页“立即夺宝”：加入购物车并打开购物车
        final OneShoppingDetailActivity detail = OneShoppingDetailTest.openDetail("303", "5");
        // The bottom buy bar only becomes visible after the term detail has loaded.
        assertTrue(TestSupport.await(() -> detail.findViewById(R.id.detail_bottom_ly).getVisibility() == View.VISIBLE));
        detail.findViewById(R.id.detail_buy_now_tv).performClick();
        assertTrue(TestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null));
        final OneShoppingShopCartActivity cart = Robolectric.buildActivity(OneShoppingShopCartActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final ListView list = ((PullToRefreshListView) cart.findViewById(R.id.shop_cart_list)).getRefreshableView();
        // Two items are expected: the item already in the cart plus the newly added term.
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(list) == 2));
        // 第二项(新加的 303 第1期，剩9人次)加到9，超过剩余的不再加
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        // Nine clicks are made. The count stops at 9, the number of entries left in the term,
        // instead of going higher.
        for (int i = 0; i < 9; i++) {
            row.findViewById(R.id.cart_add_tv).performClick();
        }
        assertEquals("9", ((TextView) row.findViewById(R.id.cart_count_tv)).getText().toString());
        // 14 is the cart total: the other item's amount plus 9 for this one, which means the other
        // item is 5.
        assertEquals("14", ((TextView) cart.findViewById(R.id.account_money_tv)).getText().toString());

        final OneShoppingOrderPayActivity pay = checkout(cart);
        // Since 14 fits within the balance of 50, the balance option is selected by default.
        assertTrue(((RadioButton) pay.findViewById(R.id.pay_balance_rb)).isChecked());
        pay.findViewById(R.id.pay_btn).performClick();
        final TextView result = (TextView) pay.findViewById(R.id.pay_result_tv);
        // The result lists the numbers assigned, the last of which is 10000099. The balance then
        // drops from 50 to 36.
        assertTrue(TestSupport.await(() -> result.getText().toString().contains("10000099")));
        assertEquals("36.0同城币", ((TextView) pay.findViewById(R.id.pay_balance_tv)).getText().toString());

        final OneShoppingDetailActivity ended = OneShoppingDetailTest.openDetail("303", "5");
        // Reopening the same term shows the winner block once the term has sold out.
        assertTrue(TestSupport.await(() -> ended.findViewById(R.id.detail_winner_ly).getVisibility() == View.VISIBLE));
        String number = OneShoppingDetailTest.text(ended, R.id.detail_open_number);
        // The drawn number must lie between 10000001 and 10000099 inclusive. The number itself is
        // used as the assert message.
        assertTrue(number, Long.parseLong(number) >= 10000001L && Long.parseLong(number) <= 10000099L);
    }

    @Test
    public void alipayStandInLeavesTheOrderUnpaid() throws Exception {
        final OneShoppingShopCartActivity cart = Robolectric.buildActivity(OneShoppingShopCartActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) cart.findViewById(R.id.shop_cart_list)).getRefreshableView();
        // Only the item already in the cart is expected here.
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(list) == 1));
        OneShoppingOrderPayActivity pay = checkout(cart);
        ((RadioButton) pay.findViewById(R.id.pay_alipay_rb)).setChecked(true);
        pay.findViewById(R.id.pay_btn).performClick();
        final TextView result = (TextView) pay.findViewById(R.id.pay_result_tv);
        // When the Alipay result does not report a successful payment, the screen shows "支付未完成"
        // and the balance stays at 50.
        assertTrue(TestSupport.await(() -> "支付未完成".equals(result.getText().toString())));
        assertEquals("50.0同城币", ((TextView) pay.findViewById(R.id.pay_balance_tv)).getText().toString());
    }

    @Test
    public void balanceMustCoverTheOrder() throws Exception {
        final OneShoppingShopCartActivity cart = Robolectric.buildActivity(OneShoppingShopCartActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) cart.findViewById(R.id.shop_cart_list)).getRefreshableView();
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(list) == 1));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Forty-six clicks take the item from 5 to 51 entries, which is more than the balance of
        // 50.
        for (int i = 0; i < 46; i++) {
            row.findViewById(R.id.cart_add_tv).performClick();
        }
        OneShoppingOrderPayActivity pay = checkout(cart);
        // 51 人次，余额 50 不够：默认支付宝，选余额付款被拒
        assertTrue(((RadioButton) pay.findViewById(R.id.pay_alipay_rb)).isChecked());
        ((RadioButton) pay.findViewById(R.id.pay_balance_rb)).setChecked(true);
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("余额不足，请选择支付宝支付", TestSupport.lastToast());
    }

    @Test
    public void deletingEverythingEmptiesTheCart() throws Exception {
        final OneShoppingShopCartActivity cart = Robolectric.buildActivity(OneShoppingShopCartActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) cart.findViewById(R.id.shop_cart_list)).getRefreshableView();
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(list) == 1));
        // The title bar's right text switches the cart into delete mode, which shows the delete
        // bar.
        cart.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.delete_rlayout).getVisibility());
        cart.findViewById(R.id.select_all_iv).performClick();
        cart.findViewById(R.id.delete_item_tv).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Deleting everything needs confirmation. Afterwards the empty layout is shown and the
        // checkout bar is hidden.
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
        assertTrue(TestSupport.await(() -> cart.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, cart.findViewById(R.id.bottom_bar_view).getVisibility());
    }

    @Test
    public void alipayPaidWithATradeNumberPaysTheOrder() throws Exception {
        final OneShoppingShopCartActivity cart = Robolectric.buildActivity(OneShoppingShopCartActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) cart.findViewById(R.id.shop_cart_list)).getRefreshableView();
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(list) == 1));
        OneShoppingOrderPayActivity pay = checkout(cart);
        ((RadioButton) pay.findViewById(R.id.pay_alipay_rb)).setChecked(true);
        // 支付宝付款成功：result 里是用 & 连起来的订单字段，trade_no 为交易号
        PayTask.setResultForTest("resultStatus={9000};memo={};result={partner=\"2088101568358171\"&out_trade_no=\"oneyuan_1001\""
                + "&subject=\"一元夺宝\"&total_fee=\"5\"&trade_no=\"2016010121001004560000000001\"&success=\"true\"}");
        // The try/finally makes sure the preset payment result is cleared even if an assertion
        // fails.
        try {
            pay.findViewById(R.id.pay_btn).performClick();
            final TextView result = (TextView) pay.findViewById(R.id.pay_result_tv);
            assertTrue(TestSupport.await(() -> result.getText().toString().startsWith("支付成功")));
            // An order paid through Alipay leaves the balance untouched at 50.
            assertEquals("50.0同城币", ((TextView) pay.findViewById(R.id.pay_balance_tv)).getText().toString());
        } finally {
            PayTask.setResultForTest(null);
        }
    }
}
