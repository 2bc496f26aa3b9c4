/*
 * Covers the screens reached from the find area that list or search products and shops. These are
 * a category's product list with sorting and a switch to a grid view, the all-categories page, one
 * shop's product page, the recommended shop list, search inside a shop and search over all shops.
 * A screen reached by a click is first checked through the intent the click started. It is then
 * built with Robolectric from that same intent, so it sees the extras the app set. Each list is
 * read only after polling, because its rows come from the server asynchronously.
 */
package com.ralnevio.yuewuhe.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.RecommendShopListActivity;
import com.ralnevio.yuewuhe.activity.SearchActivity;
import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.find.FindJumpShopActivity;
import com.ralnevio.yuewuhe.activity.find.FindMerchantShopSearchActivity;
import com.ralnevio.yuewuhe.activity.find.FindShopListActivity;
import com.ralnevio.yuewuhe.activity.find.FindShopMenuTypeActivity;
import com.ralnevio.yuewuhe.activity.fragment.FindCommodityFragment;
import com.ralnevio.yuewuhe.activity.fragment.IndexFindFragment;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 商品和商家的列表与搜索：分类下的商品(排序)、推荐商家列表、店内搜索、全部商品搜索。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListsTest {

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

    /** 发现-商品点“生鲜水果”：这类的四件商品；按价格从低到高排，按离我最近排 */
    @Test
    public void categoryProductsSortByPrice() throws Exception {
        MainActivity main = StartFlow.startToMain();
        IndexFindFragment find = FindTestSupport.openFindTab(main);
        final View root = FindTestSupport.showChild(find, R.id.commodity_rb, FindCommodityFragment.class).getView();
        // The category grid fills late, so the test waits until it holds all six cells before
        // clicking one.
        assertTrue(TestSupport.await(() -> root.findViewById(R.id.gv_type_menu) != null
                && ((GridView) root.findViewById(R.id.gv_type_menu)).getAdapter().getCount() == 6));
        ((GridView) root.findViewById(R.id.gv_type_menu)).performItemClick(null, 1, 1);
        // The click at position 1 opens the product list for that category, and this intent is
        // used to build it below.
        Intent intent = FindTestSupport.nextStarted(main);

        FindShopListActivity list = Robolectric.buildActivity(FindShopListActivity.class, intent).setup().get();
        // The category name is checked without waiting, so it must already be set when setup
        // returns.
        assertEquals("生鲜水果", ((TextView) list.findViewById(R.id.tv_category)).getText().toString());
        final ListView products = ((PullToRefreshListView) list.findViewById(R.id.ptr_shop_list)).getRefreshableView();
        assertTrue(TestSupport.awaitCount(products, 4));

        // Row 2 of the sort popup sorts by price from low to high; product 8 then comes first, at
        // position 1.
        FindTestSupport.pickInPopup(list.findViewById(R.id.rl_sort), 2);
        assertTrue(TestSupport.await(() -> "8".equals(((FindProdListBean) products.getAdapter().getItem(1)).id)));
        assertEquals("价格最低", ((TextView) list.findViewById(R.id.tv_sort)).getText().toString());

        // 离我最近：四件同属一家店，距离相同时按编号
        FindTestSupport.pickInPopup(list.findViewById(R.id.rl_sort), 5);
        // Product 5 comes first after the distance sort, and all four products stay in the list.
        assertTrue(TestSupport.await(() -> "5".equals(((FindProdListBean) products.getAdapter().getItem(1)).id)));
        assertEquals("离我最近", ((TextView) list.findViewById(R.id.tv_sort)).getText().toString());
        assertEquals(4, TestSupport.dataCount(products));

        // 更多菜单里的“切换显示”：换成大图表格
        list.findViewById(R.id.title_bar_right_icon).performClick();
        ((ViewGroup) TestSupport.latestPopup().getContentView().findViewById(R.id.menu_popup_list)).getChildAt(0)
                .performClick();
        // After the switch, the grid shows the same four products the list held.
        PullToRefreshGridView grid = (PullToRefreshGridView) list.findViewById(R.id.ptr_shop_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(4, TestSupport.dataCount(grid.getRefreshableView()));
    }

    /** 发现-商品的“全部”分类：全部分类页，按一级分类分组列出二级分类 */
    @Test
    public void allCategoriesPage() throws Exception {
        MainActivity main = StartFlow.startToMain();
        IndexFindFragment find = FindTestSupport.openFindTab(main);
        final View root = FindTestSupport.showChild(find, R.id.commodity_rb, FindCommodityFragment.class).getView();
        assertTrue(TestSupport.await(() -> root.findViewById(R.id.gv_type_menu) != null
                && ((GridView) root.findViewById(R.id.gv_type_menu)).getAdapter().getCount() == 6));
        ((GridView) root.findViewById(R.id.gv_type_menu)).performItemClick(null, 5, 5);
        // Position 5 is the trailing all cell, which opens the all-categories page instead of a
        // product list.
        Intent intent = FindTestSupport.nextStarted(main);
        assertEquals(FindShopMenuTypeActivity.class.getName(), FindTestSupport.className(intent));

        FindShopMenuTypeActivity types = Robolectric.buildActivity(FindShopMenuTypeActivity.class, intent).setup().get();
        ExpandableListView groups = (ExpandableListView) types.findViewById(R.id.explv_type);
        // Five groups, one for each top-level category.
        assertEquals(5, groups.getExpandableListAdapter().getGroupCount());
    }

    /** 直接进入一家店的商品页：店名作标题，列出店里的商品 */
    @Test
    public void jumpToShopProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindJumpShopActivity.class);
        // Shop 23 is opened directly by its id, with no list screen before it.
        intent.putExtra("shop_id", "23");
        final FindJumpShopActivity shop = Robolectric.buildActivity(FindJumpShopActivity.class, intent).setup().get();
        // The grid view may be missing right after setup, so the test waits for it before the
        // cast.
        assertTrue(TestSupport.await(() -> shop.findViewById(R.id.ptr_shop_type) != null));
        GridView grid = ((PullToRefreshGridView) shop.findViewById(R.id.ptr_shop_type)).getRefreshableView();
        assertTrue(TestSupport.awaitCount(grid, 4));
        // The title is read after the products have arrived, by which point the shop name has been
        // set.
        assertEquals("邻里超市", ((TextView) shop.findViewById(R.id.title_bar_title)).getText().toString());
    }

    /** 推荐页的“更多”：推荐商家列表，商家和外卖店都在，点商家进商家主页 */
    @Test
    public void recommendShopList() throws Exception {
        MainActivity main = StartFlow.startToMain();
        IndexFindFragment find = FindTestSupport.openFindTab(main);
        // The more link is on the recommend sub-page, the one shown when the find tab opens.
        FindTestSupport.shownChild(find).getView().findViewById(R.id.tv_recommend_shop_more).performClick();
        Intent intent = FindTestSupport.nextStarted(main);
        assertEquals(RecommendShopListActivity.class.getName(), FindTestSupport.className(intent));

        RecommendShopListActivity shops = Robolectric.buildActivity(RecommendShopListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) shops.findViewById(R.id.ptr_recommend_shop_lv)).getRefreshableView();
        // Three rows, with the merchants and the takeaway shop both listed.
        assertTrue(TestSupport.awaitCount(list, 3));
        // Position 2 holds shop 22.
        list.performItemClick(null, 2, 2);
        Intent next = FindTestSupport.nextStarted(shops);
        assertEquals(FindMerchantMainActivity.class.getName(), FindTestSupport.className(next));
        assertEquals("22", next.getStringExtra("shop_id"));
    }

    /** 商家主页的搜索框：店内按名称搜索；没输入时提示；搜不到时说明 */
    @Test
    public void searchInShop() throws Exception {
        FindMerchantMainActivity merchant = MerchantPageTest.openMerchant("21", "老街面馆");
        merchant.findViewById(R.id.title_bar_search).performClick();
        Intent intent = FindTestSupport.nextStarted(merchant);
        assertEquals(FindMerchantShopSearchActivity.class.getName(), FindTestSupport.className(intent));

        FindMerchantShopSearchActivity search = Robolectric.buildActivity(FindMerchantShopSearchActivity.class, intent)
                .setup().get();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.ptr_search_lv)).getRefreshableView();
        // With the field empty, the search is refused with a toast, which is checked without
        // waiting.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入要搜索的商品名称", TestSupport.lastToast());

        // 名称里有“面”的：两碗面和面馆的代金券
        ((EditText) search.findViewById(R.id.et_search)).setText("面");
        search.findViewById(R.id.tv_search).performClick();
        // The one-character query gives three hits.
        assertTrue(TestSupport.awaitCount(list, 3));

        ((EditText) search.findViewById(R.id.et_search)).setText("火龙果");
        search.findViewById(R.id.tv_search).performClick();
        // A query with no hits leaves the list empty and shows the empty layout.
        assertTrue(TestSupport.awaitCount(list, 0));
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());
    }

    /** 发现-商品的搜索：在全部商家里找 */
    @Test
    public void searchAllShops() throws Exception {
        MainActivity main = StartFlow.startToMain();
        IndexFindFragment find = FindTestSupport.openFindTab(main);
        FindTestSupport.showChild(find, R.id.commodity_rb, FindCommodityFragment.class).getView()
                .findViewById(R.id.iv_search).performClick();
        Intent intent = FindTestSupport.nextStarted(main);
        assertEquals(SearchActivity.class.getName(), FindTestSupport.className(intent));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.ptr_search_lv)).getRefreshableView();
        ((EditText) search.findViewById(R.id.et_search)).setText("火龙果");
        // The same query that found nothing in shop 21 finds one product across all shops.
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(TestSupport.awaitCount(list, 1));
    }
}
