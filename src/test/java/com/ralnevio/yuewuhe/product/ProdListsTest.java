/*
 * Opens the group-buy, limited-time and points-mall list screens on their own and checks two
 * things: that each lists the products from the ApiServer, and that tapping one opens the detail
 * page with the right product id. The lists load asynchronously, so awaitCount polls count until
 * the data rows reach the expected number before any row is built through the adapter. Each tap is
 * checked through the next Intent its activity started.
 */
package com.ralnevio.yuewuhe.product;

import static com.ralnevio.yuewuhe.product.ProdTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.IntegralShoppingMallActivity;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.activity.groupbuying.GroupBuyingActivity;
import com.ralnevio.yuewuhe.activity.limittime.LimittimeGoodsActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 团购、限时优惠、积分商城的商品列表：列出替身上相应的商品，点商品打开商品详情。
 */
@RunWith(RobolectricTestRunner.class)
public class ProdListsTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 列表的数据条数(去掉下拉头) */
    private static int count(AbsListView view) {
        // Pull-to-refresh lists wrap their adapter in a HeaderViewListAdapter. Unwrapping it
        // leaves only the data rows, and a missing adapter counts as 0.
        Adapter adapter = view.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Fails the test if the count never equals expected within the wait, so extra rows fail it
     * too.
     */
    private static void awaitCount(final AbsListView view, final int expected) throws Exception {
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(view) == expected;
            }
        }));
    }

    @Test
    public void groupBuyingListOpensProduct() throws Exception {
        GroupBuyingActivity activity = Robolectric.buildActivity(GroupBuyingActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.group_buy_list)).getRefreshableView();
        awaitCount(list, 3);
        // Position 1 is counted on the adapter that includes the header rows.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("赣南脐橙(三人团)", text(row, R.id.shop_name_tv));
        assertEquals("已团购530件", text(row, R.id.shop_buycount_tv));
        // In this list the buy button, not the row, opens the product, here id 6.
        row.findViewById(R.id.buy_btn_tv).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProdDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra(ProdDetailsActivity.PROD_ID_KEY));
    }

    @Test
    public void limitTimeListOpensProduct() throws Exception {
        LimittimeGoodsActivity activity = Robolectric.buildActivity(LimittimeGoodsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.limittime_list)).getRefreshableView();
        awaitCount(list, 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("五常稻花香大米 10斤", text(row, R.id.shop_name_tv));
        assertTrue(text(row, R.id.shop_leftday_tv).startsWith("优惠截止还剩"));
        assertTrue(text(row, R.id.shop_discount_tv).contains("59"));
        // This list opens the product on an item click at position 1, which gives product 10.
        list.performItemClick(row, 1, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProdDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra(ProdDetailsActivity.PROD_ID_KEY));
    }

    @Test
    public void pointsMallOpensPointsProduct() throws Exception {
        // 首页“积分商品”的更多按钮这样打开积分商城
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), IntegralShoppingMallActivity.class);
        intent.putExtra("intent.parentId", new int[]{0});
        IntegralShoppingMallActivity activity = Robolectric.buildActivity(IntegralShoppingMallActivity.class, intent)
                .setup().get();
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.integral_prod_grid)).getRefreshableView();
        awaitCount(grid, 2);
        // The grid adapter is not header-wrapped, so position 0 is the first product, shown with
        // its 800-point value.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("800", text(cell, R.id.jfproduct_value));
        grid.performItemClick(cell, 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProdDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13", next.getStringExtra(ProdDetailsActivity.PROD_ID_KEY));
        // Points products open with JIFEN_COME, the flag that puts the detail page in its points
        // display.
        assertEquals(ProdDetailsActivity.JIFEN_COME, next.getStringExtra(ProdDetailsActivity.WHERE_COME_IN));
    }
}
