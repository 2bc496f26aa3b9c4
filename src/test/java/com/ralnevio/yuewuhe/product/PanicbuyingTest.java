/*
 * Checks the flash-sale list against the ApiServer's three sessions, the first on sale and the
 * second upcoming. openList builds the list activity and waits until three session tabs are shown.
 * listOf reaches the ListView inside the pull-to-refresh wrapper, whose adapter puts a header at
 * position 0. Tapping a product starts ProdDetailsActivity with the product id and the flash-sale
 * entry flag. The detail page's buy button is enabled for the current session and disabled for the
 * upcoming one.
 */
package com.ralnevio.yuewuhe.product;

import static com.ralnevio.yuewuhe.product.ProdTestSupport.openDetail;
import static com.ralnevio.yuewuhe.product.ProdTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.PanicbuyingProListActivity;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 限时抢购：当前场次的商品可以抢，点商品带着场次进入商品详情；未开始的场次只能看不能买。
 */
@RunWith(RobolectricTestRunner.class)
public class PanicbuyingTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static ListView listOf(PanicbuyingProListActivity activity) {
        // getRefreshableView returns the inner ListView, whose adapter includes the pull header.
        return ((PullToRefreshListView) activity.findViewById(R.id.panic_pro_list)).getRefreshableView();
    }

    /** 打开列表，等场次和商品出来 */
    private static PanicbuyingProListActivity openList() throws Exception {
        final PanicbuyingProListActivity activity = Robolectric.buildActivity(PanicbuyingProListActivity.class)
                .setup().get();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Session tabs are added only once the sessions have loaded, so three children
                // means the page is ready.
                return ((LinearLayout) activity.findViewById(R.id.panic_times_layout)).getChildCount() == 3;
            }
        }));
        return activity;
    }

    @Test
    public void currentSessionProductOpensDetailThatCanBeBought() throws Exception {
        PanicbuyingProListActivity activity = openList();
        LinearLayout times = (LinearLayout) activity.findViewById(R.id.panic_times_layout);
        // The first tab starts selected with the on-sale suffix, and the second carries the
        // upcoming label.
        assertTrue(times.getChildAt(0).isSelected());
        assertTrue(((TextView) times.getChildAt(0)).getText().toString().endsWith("抢购中"));
        assertTrue(((TextView) times.getChildAt(1)).getText().toString().endsWith("即将开始"));

        ListView list = listOf(activity);
        // 第0行是下拉头
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("红心火龙果 5斤装", text(row, R.id.panic_pro_name_tv));
        // Progress reads as sold over total, 12 of 30 here.
        assertEquals("已抢12/30件", text(row, R.id.panic_pro_progress_tv));
        assertEquals("马上抢", text(row, R.id.panic_pro_buy_tv));
        // Tapping adapter position 1 must open product 5 with NOWBUY_COME as the entry flag.
        list.performItemClick(row, 1, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProdDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra(ProdDetailsActivity.PROD_ID_KEY));
        assertEquals(ProdDetailsActivity.NOWBUY_COME, next.getStringExtra(ProdDetailsActivity.WHERE_COME_IN));
        ProdDetailsActivity detail = openDetail(next);
        // The detail shows the flash-sale tag and the price 29.90, and buying is allowed.
        assertEquals("抢购商品", text(detail, R.id.flag_type_iv));
        assertEquals("29.90", text(detail, R.id.price_tv));
        assertTrue(detail.findViewById(R.id.shop_buy_btn_tv).isEnabled());
    }

    @Test
    public void upcomingSessionCannotBeBoughtYet() throws Exception {
        final PanicbuyingProListActivity activity = openList();
        final LinearLayout times = (LinearLayout) activity.findViewById(R.id.panic_times_layout);
        // Selecting the second tab reloads the page; the wait needs three tabs again with the
        // second one selected.
        times.getChildAt(1).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return times.getChildCount() == 3 && times.getChildAt(1).isSelected();
            }
        }));
        // The count hint switches to the not-started text from resources.
        assertEquals(activity.getString(R.string.panicbuying_start_hint), text(activity, R.id.panic_count_hint_tv));
        ListView list = listOf(activity);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("即将开始", text(row, R.id.panic_pro_buy_tv));

        // The product still opens its detail, but there the buy button is disabled.
        list.performItemClick(row, 1, 0);
        ProdDetailsActivity detail = openDetail(shadowOf(activity).getNextStartedActivity());
        assertFalse(detail.findViewById(R.id.shop_buy_btn_tv).isEnabled());
    }
}
