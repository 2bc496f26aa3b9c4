/*
 * Drives the find tab from a real app start under Robolectric and checks its three sub-pages
 * against what the local ApiServer returns. Each test starts at MainActivity through StartFlow and
 * opens the find tab with FindTestSupport. It then takes the root view of the sub-page being
 * tested and waits for rows that load asynchronously before it checks texts, counts and the intent
 * a click starts. The server lives for one test: setUp starts it, and tearDown stops it through
 * FindTestSupport, which pauses first so late requests can finish.
 */
package com.ralnevio.yuewuhe.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.find.FindShopListActivity;
import com.ralnevio.yuewuhe.activity.fragment.FindCommodityFragment;
import com.ralnevio.yuewuhe.activity.fragment.FindMerchantFragment;
import com.ralnevio.yuewuhe.activity.fragment.IndexFindFragment;
import com.ralnevio.yuewuhe.data.find.FindMerchantBean;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.view.dialog.OpenTimeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 发现页(从应用启动进入)：推荐、商家、商品三个子页面。
 */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    /**
     * Held only so tearDown can stop the server that setUp started.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        FindTestSupport.stopServer(server);
    }

    /**
     * Reads the text of the view with this id under parent; if the id is missing there or is not a
     * TextView, the test fails at that spot with an exception.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** 新用户：推荐页是推荐的商家(两家商家、一家外卖店)和广告；公告可关，点店进商家主页 */
    @Test
    public void recommendTabListsRecommendedShopsForNewUser() throws Exception {
        MainActivity main = StartFlow.startToMain();
        IndexFindFragment find = FindTestSupport.openFindTab(main);
        View root = FindTestSupport.shownChild(find).getView();
        final LinearLayout cards = (LinearLayout) root.findViewById(R.id.ll_merchant_list);
        // Cards are added after the recommend request answers, so the test polls until all three
        // are in place before reading any of them.
        assertTrue(TestSupport.await(() -> cards.getChildCount() == 3));
        assertEquals("推荐商家", text(root, R.id.tv_merchant_title));
        assertEquals(2, TestSupport.dataCount((AbsListView) root.findViewById(R.id.lv_recommend_ad)));

        View first = cards.getChildAt(0);
        assertEquals("老街面馆", text(first, R.id.tv_merchant_name));
        assertEquals("优惠券(1)", text(first, R.id.tv_coupon));
        assertEquals("红包(2)", text(first, R.id.tv_redpacket));
        assertEquals("连接WiFi", text(first, R.id.tv_wifi));
        // The product grid is counted through its adapter, so the count comes from the data and
        // not from how many cells were laid out.
        assertEquals(3, ((GridView) first.findViewById(R.id.gv_products)).getAdapter().getCount());
        // 外卖店铺没有 WiFi，按钮是店铺公告
        assertEquals("川味小厨", text(cards.getChildAt(2), R.id.tv_merchant_name));
        assertEquals("店铺公告", text(cards.getChildAt(2), R.id.tv_wifi));

        // The check is for GONE on a view that findViewById still finds, so closing hides the
        // notice row rather than removing it from the card.
        first.findViewById(R.id.iv_notice_close).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.ll_notice).getVisibility());

        first.findViewById(R.id.rl_merchant_head).performClick();
        // nextStarted gives null when the click started nothing, and className passes that null
        // through, so the assertion then fails on a name mismatch.
        Intent next = FindTestSupport.nextStarted(main);
        assertEquals(FindMerchantMainActivity.class.getName(), FindTestSupport.className(next));
        // The head of the first card carries shop id 21 into the merchant page.
        assertEquals("21", next.getStringExtra("shop_id"));
    }

    /** 登录后下拉刷新，推荐页换成我关注的商家；没有 WiFi 的商家按钮看营业时间 */
    @Test
    public void recommendTabShowsFollowedShopsAfterLoginAndRefresh() throws Exception {
        MainActivity main = StartFlow.startToMain();
        IndexFindFragment find = FindTestSupport.openFindTab(main);
        View root = FindTestSupport.shownChild(find).getView();
        final LinearLayout cards = (LinearLayout) root.findViewById(R.id.ll_merchant_list);
        // Waiting for the three guest cards first means the later count of one comes from the
        // refresh and not from the first load.
        assertTrue(TestSupport.await(() -> cards.getChildCount() == 3));
        TestSupport.login();
        // The cards are reloaded by a pull-down gesture on the refreshable scroll view, sent after
        // login.
        FindTestSupport.pullDown(root.findViewById(R.id.ptr_recommend_sv));
        assertTrue(TestSupport.await(() -> cards.getChildCount() == 1));
        assertEquals("我关注的商家", text(root, R.id.tv_merchant_title));
        View card = cards.getChildAt(0);
        assertEquals("鲜果时光", text(card, R.id.tv_merchant_name));
        // 这家店还有一张券可领；没有红包，红包按钮不可点
        assertEquals("优惠券(1)", text(card, R.id.tv_coupon));
        assertEquals("红包(0)", text(card, R.id.tv_redpacket));
        assertTrue(!card.findViewById(R.id.tv_redpacket).isEnabled());
        assertEquals("营业时间", text(card, R.id.tv_wifi));
        card.findViewById(R.id.tv_wifi).performClick();
        // Only the most recently shown dialog is checked, so this passes only if the click opened
        // the opening-hours dialog after any earlier one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OpenTimeDialog);
    }

    /** 商家页：按离我最近(应用启动时定的位置)排序，按分类、商圈筛选，点商家进商家主页 */
    @Test
    public void merchantTabFiltersShopsByTypeAreaAndOrder() throws Exception {
        MainActivity main = StartFlow.startToMain();
        IndexFindFragment find = FindTestSupport.openFindTab(main);
        View root = FindTestSupport.showChild(find, R.id.merchant_rb, FindMerchantFragment.class).getView();
        ListView list = ((PullToRefreshListView) root.findViewById(R.id.ptr_merchant_lv)).getRefreshableView();
        // The list fills from an asynchronous request; awaitCount polls until it holds three
        // shops.
        assertTrue(TestSupport.awaitCount(list, 3));

        // Row 3 of the sort popup is picked; the shops at positions 1 to 3 then read 23, 21, 22,
        // so position 0 is not a shop row.
        FindTestSupport.pickInPopup(root.findViewById(R.id.rl_sort), 3);
        assertTrue(TestSupport.await(() -> "23".equals(((FindMerchantBean) list.getAdapter().getItem(1)).shopid)));
        assertEquals("21", ((FindMerchantBean) list.getAdapter().getItem(2)).shopid);
        assertEquals("22", ((FindMerchantBean) list.getAdapter().getItem(3)).shopid);

        FindTestSupport.pickInPopup(root.findViewById(R.id.rl_shop_type), 2);
        // Row 2 of the type popup leaves one shop, and the type label shows the chosen name.
        assertTrue(TestSupport.awaitCount(list, 1));
        assertEquals("生鲜果蔬", text(root, R.id.tv_shop_type));

        // 人民路商圈里没有生鲜果蔬的店
        FindTestSupport.pickInPopup(root.findViewById(R.id.rl_sq_type), 1);
        assertTrue(TestSupport.awaitCount(list, 0));
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_layout).getVisibility());

        // Row 0 lifts the type filter while the area filter from the step before stays: one shop
        // comes back, not the three from the start.
        FindTestSupport.pickInPopup(root.findViewById(R.id.rl_shop_type), 0);
        assertTrue(TestSupport.awaitCount(list, 1));

        // The one remaining shop, at position 1, is 21.
        list.performItemClick(null, 1, 1);
        Intent next = FindTestSupport.nextStarted(main);
        assertEquals(FindMerchantMainActivity.class.getName(), FindTestSupport.className(next));
        assertEquals("21", next.getStringExtra("shop_id"));
    }

    /** 商品页：四个入口的商品数、分类网格、推荐商品；点分类打开分类下的商品 */
    @Test
    public void commodityTabShowsEntriesCategoriesAndProducts() throws Exception {
        MainActivity main = StartFlow.startToMain();
        IndexFindFragment find = FindTestSupport.openFindTab(main);
        final View root = FindTestSupport.showChild(find, R.id.commodity_rb, FindCommodityFragment.class).getView();
        final RecyclerView products = ((PullToRefreshRecyclerView) root.findViewById(R.id.pull_to_refresh_rlist))
                .getRefreshableView();
        // 头部 + 6 件推荐商品
        assertTrue(TestSupport.await(() -> products.getAdapter().getItemCount() == 7));
        // The category grid shows up later than the product rows, so its presence is awaited
        // separately from the item count.
        assertTrue(TestSupport.await(() -> root.findViewById(R.id.gv_type_menu) != null));
        assertEquals("3人已购买", text(root, R.id.tv_group_buy_number));
        GridView categories = (GridView) root.findViewById(R.id.gv_type_menu);
        // 五个分类和放在第6格的“全部”
        assertEquals(6, categories.getAdapter().getCount());

        // Position 1 is a real category and not the trailing all cell, so the click opens the
        // product list screen.
        categories.performItemClick(null, 1, 1);
        Intent next = FindTestSupport.nextStarted(main);
        assertEquals(FindShopListActivity.class.getName(), FindTestSupport.className(next));
    }
}
