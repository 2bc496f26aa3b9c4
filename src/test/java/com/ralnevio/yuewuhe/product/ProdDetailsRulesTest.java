/*
 * Checks the purchase rules of the product detail page: stock and per-purchase limits, a closed
 * store, the login gate on adding to cart, an unknown product id, and the group-buy and
 * limited-time countdowns. Where a case needs it, a test rewrites one field of a product's detail
 * on its own ApiServer with overrideDetail before opening the page, so the page renders that case.
 * End times are built with the time helper relative to the current clock, which reaches the
 * days-left, same-day and already-ended branches without fixed dates. Results are read from view
 * texts, toasts, the quantity popup, started Intents and the server's cart counts.
 */
package com.ralnevio.yuewuhe.product;

import static com.ralnevio.yuewuhe.product.ProdTestSupport.detailIntent;
import static com.ralnevio.yuewuhe.product.ProdTestSupport.openDetail;
import static com.ralnevio.yuewuhe.product.ProdTestSupport.popupContent;
import static com.ralnevio.yuewuhe.product.ProdTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * 商品详情的规则：库存和限购、店铺打烊、团购和限时优惠的倒计时(今天结束、已结束、还有几天)。
 */
@RunWith(RobolectricTestRunner.class)
public class ProdDetailsRulesTest {

    /**
     * Started per test and stopped in tearDown, so an override made in one test is gone before the
     * next.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Formats a moment as yyyy-MM-dd HH:mm:ss, the form used for the end-time overrides.
     * Locale.CHINA keeps the digits and layout the same whatever the machine's default locale is.
     */
    private static String time(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }

    @Test
    public void stockAndPurchaseLimits() throws Exception {
        // Logging in first means the stock and limit checks, not the login gate, decide what
        // happens on submit.
        TestSupport.login();
        // 两件商品的店铺按营业中算(种子的营业时间按当前时刻判断)
        ProdTestSupport.overrideDetail(server, "8", "isClose", 0);
        ProdTestSupport.overrideDetail(server, "5", "isClose", 0);
        // 没有库存: 确定时提示，购物车不变
        ProdDetailsActivity soldOut = openDetail(detailIntent("8", ProdDetailsActivity.NORMAL_COME));
        // At zero stock the popup still opens. The refusal comes only on submit, as a toast, and
        // the server cart gets no entry for product 8, so its count is null.
        soldOut.findViewById(R.id.add_cart_iv).performClick();
        View popup = popupContent();
        assertEquals("库存0件", text(popup, R.id.prod_stock_tv));
        popup.findViewById(R.id.submit_tv).performClick();
        assertEquals("库存数量不够!", TestSupport.lastToast());
        assertNull(ProdTestSupport.cartCounts(server, TestSupport.USER_ID).get("8"));

        // 抢购商品每次最多买 panic_buy_max(2) 件，库存为抢购库存减已抢数
        ProdDetailsActivity panic = openDetail(detailIntent("5", ProdDetailsActivity.NOWBUY_COME));
        assertEquals("立即抢购(还剩18件)", text(panic, R.id.shop_buy_btn_tv));
        assertEquals("最多购买2件/次", text(panic, R.id.groupbuy_limit_tv_1));
        panic.findViewById(R.id.shop_buy_btn_tv).performClick();
        popup = popupContent();
        assertEquals("库存18件", text(popup, R.id.prod_stock_tv));
        // The count starts at 1. The first tap makes it 2, and the second is refused with the
        // limit toast, leaving it at 2.
        popup.findViewById(R.id.addImageView).performClick();
        popup.findViewById(R.id.addImageView).performClick();
        assertEquals("2", text(popup, R.id.buy_Number));
        assertEquals("最多购买2件/次", TestSupport.lastToast());
        // Going down, the first tap makes the count 1 and the second leaves it there, so 1 is the
        // lowest count.
        popup.findViewById(R.id.redImageView).performClick();
        popup.findViewById(R.id.redImageView).performClick();
        assertEquals("1", text(popup, R.id.buy_Number));
    }

    @Test
    public void addToCartNeedsLogin() throws Exception {
        // Nobody is logged in here. Submitting from the popup leads to LoginActivity instead of
        // adding to the cart, so the server cart has no entry for product 12.
        final ProdDetailsActivity activity = openDetail(detailIntent("12", ProdDetailsActivity.NORMAL_COME));
        activity.findViewById(R.id.add_cart_iv).performClick();
        popupContent().findViewById(R.id.submit_tv).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the Intent queued, so repeated polls keep seeing
                // the same start request.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }));
        assertNull(ProdTestSupport.cartCounts(server, TestSupport.USER_ID).get("12"));
    }

    @Test
    public void unknownProductShowsServerMessage() throws Exception {
        // Built directly and then polled until the empty layout shows. The server does not know id
        // 999, and its message replaces the hidden content.
        final ProdDetailsActivity activity = Robolectric.buildActivity(ProdDetailsActivity.class,
                detailIntent("999", ProdDetailsActivity.NORMAL_COME)).setup().get();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.emptylayout).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals("商品不存在", text(activity, R.id.empty_layout_text));
        assertEquals(View.GONE, activity.findViewById(R.id.content_main_layout).getVisibility());
    }

    @Test
    public void closedStoreRefusesPurchase() throws Exception {
        // The override must come before the page opens, because the page takes isClose from the
        // detail it loads.
        ProdTestSupport.overrideDetail(server, "12", "isClose", 1);
        ProdDetailsActivity activity = openDetail(detailIntent("12", ProdDetailsActivity.NORMAL_COME));
        activity.findViewById(R.id.add_cart_iv).performClick();
        // A closed store stops at the hint toast, and no quantity popup opens, so popupContent
        // returns null.
        assertEquals(activity.getString(R.string.store_close_hint_lable), TestSupport.lastToast());
        assertNull(popupContent());
    }

    @Test
    public void groupBuyEndingTodayCountsDownAndEndedGroupIsClosed() throws Exception {
        // 还有几天结束: 显示天数
        ProdDetailsActivity later = openDetail(detailIntent("6", null));
        assertEquals("团购商品", text(later, R.id.flag_type_iv));
        assertEquals("最多购买120件/次", text(later, R.id.groupbuy_limit_tv));
        assertTrue(text(later, R.id.groupbuy_last_time_tv).startsWith("距离结束还剩"));

        // 今天结束: 时分秒倒计时
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        ProdTestSupport.overrideDetail(server, "6", "gbuy_end_time", time(today));
        final ProdDetailsActivity ending = openDetail(detailIntent("6", null));
        assertEquals(View.VISIBLE, ending.findViewById(R.id.groupbuy_countTime_layout).getVisibility());
        assertEquals(View.GONE, ending.findViewById(R.id.groupbuy_last_time_tv).getVisibility());
        // Waits until the running countdown has written two digits into the seconds field.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(ending, R.id.groupbuy_second_tv).matches("\\d\\d");
            }
        }));
        assertTrue(ending.findViewById(R.id.shop_buy_btn_tv).isEnabled());

        // 已经结束: 不能再团购
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ProdTestSupport.overrideDetail(server, "6", "gbuy_end_time", time(yesterday));
        ProdDetailsActivity ended = openDetail(detailIntent("6", null));
        assertEquals("本次团购已结束!", text(ended, R.id.groupbuy_last_time_tv));
        assertEquals("本次团购已结束", text(ended, R.id.shop_buy_btn_tv));
        assertFalse(ended.findViewById(R.id.shop_buy_btn_tv).isEnabled());
    }

    @Test
    public void limitedTimeOfferEndingShowsDialog() throws Exception {
        // An end three seconds ahead makes the countdown run out during the test. The page then
        // shows a confirm dialog, which the await below polls for.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.SECOND, 3);
        ProdTestSupport.overrideDetail(server, "10", "time_date", time(soon));
        ProdDetailsActivity activity = openDetail(detailIntent("10", null));
        assertEquals("限时优惠", text(activity, R.id.flag_limit_iv));
        assertEquals("最多购买50件/次", text(activity, R.id.groupbuy_limit_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.limit_countTime_layout).getVisibility());
        // 限时商品只有一个购买按钮
        assertEquals("立即购买", text(activity, R.id.shop_buy_btn_tv));

        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        }));
        // The message is read through the confirm dialog's own message view id.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_message);
        assertEquals("限时优惠活动已结束", message.getText().toString());
    }
}
