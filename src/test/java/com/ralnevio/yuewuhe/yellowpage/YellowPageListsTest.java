/*
 * Robolectric tests cover the yellow-page main screen and the screens it leads to, all run against
 * a stub ApiServer. openMain runs the start flow to MainActivity and navigates as the home menu
 * does. next follows each started intent by checking its target and building that screen. The list
 * helpers unwrap PullToRefreshListView and HeaderViewListAdapter, because the main list carries
 * header rows whose views and positions come before the shop data.
 */
package com.ralnevio.yuewuhe.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.YellowPageDetailActivity;
import com.ralnevio.yuewuhe.activity.YellowPageMainActivity;
import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.activity.yellowpage.YellowPageAllTypeActivity;
import com.ralnevio.yuewuhe.activity.yellowpage.YellowPageSearchActivity;
import com.ralnevio.yuewuhe.activity.yellowpage.YellowPageSpecificActivity;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 黄页首页(首页菜单"黄页"打开)：推荐商家、分类格子、全部分类、某一类的商家；搜索和空关键字的提示。
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPageListsTest {

    /**
     * A fresh stub for each test.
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

    /** 从启动页进到主界面，再像首页菜单"黄页"那样打开黄页首页 */
    static YellowPageMainActivity openMain() throws Exception {
        MainActivity main = StartFlow.startToMain();
        // Navigates with the yellowpage key the home menu uses, then follows the intent that the
        // navigation started.
        AdvNavigator.navigate(main, "yellowpage");
        return next(main, YellowPageMainActivity.class);
    }

    /** 按 from 刚发出的 Intent 建起下一个界面 */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the next started intent from the queue of from, so each call consumes one start. A
        // missing intent or a wrong target fails with the screen's name.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " is opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ListView list(Activity activity, int id) {
        // The pull-to-refresh wrapper holds the real ListView, and adapters and clicks work on
        // that inner view.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** 列表头里的控件(列表头还没布局时不是列表的子控件) */
    static View inHeader(ListView list, int id) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getHeadersCount(); i++) {
            // Each header's view is taken from the adapter by its position, because it may not be
            // attached yet. The first header holding the id is returned.
            View found = adapter.getView(i, null, list).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no header view " + id);
    }

    static String shopName(AbsListView list, int index) {
        Adapter adapter = list.getAdapter();
        // The header adapter is unwrapped so that index counts shop rows only: 0 is the first shop
        // however many headers there are.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((YellowPageBean) adapter.getItem(index)).getShop_name();
    }

    @Test
    public void mainScreenCategoriesAllTypesAndOneType() throws Exception {
        YellowPageMainActivity yellow = openMain();
        ListView shops = list(yellow, R.id.yellowpage_lv);
        // 推荐商家(isTop)，离应用启动时定的位置近的在前
        assertTrue(TestSupport.awaitCount(shops, 2));
        assertEquals("老王水电维修", shopName(shops, 0));
        assertEquals("好帮手家政", shopName(shops, 1));

        // 10 个分类：格子里是第 1-7 个，最后是"全部分类"
        GridView grid = (GridView) inHeader(shops, R.id.icon_gv);
        // The grid has 7 category cells plus 全部分类 at index 7. Clicking that last cell opens the
        // all-types screen.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("全部分类", ((AppYellowPageCategoryEntity) grid.getAdapter().getItem(7)).getTitle());
        grid.performItemClick(null, 7, 0);
        YellowPageAllTypeActivity allTypes = next(yellow, YellowPageAllTypeActivity.class);

        GridView types = (GridView) allTypes.findViewById(R.id.alltype_gv);
        // The all-types grid has 9 cells. Cell 1 opens the shop list for one type, the list that
        // holds the two repair shops below.
        assertEquals(9, types.getAdapter().getCount());
        types.performItemClick(null, 1, 0);
        YellowPageSpecificActivity repair = next(allTypes, YellowPageSpecificActivity.class);
        ListView repairs = list(repair, R.id.yellowpage_lv);
        assertTrue(TestSupport.awaitCount(repairs, 2));
        assertEquals("老王水电维修", shopName(repairs, 0));
        assertEquals("快修开锁换锁", shopName(repairs, 1));

        // 点一行(列表头之后)打开该商家的详情
        repairs.performItemClick(null, 2, 0);
        Intent detail = shadowOf(repair).getNextStartedActivity();
        assertEquals(YellowPageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Click positions include header rows, unlike shopName's indexes. Position 2 here opens
        // shop 4.
        assertEquals("4", detail.getStringExtra("shop_id"));
    }

    @Test
    public void searchShowsResultsAndTheirCount() throws Exception {
        YellowPageMainActivity yellow = openMain();
        inHeader(list(yellow, R.id.yellowpage_lv), R.id.search_layout).performClick();
        YellowPageSearchActivity search = next(yellow, YellowPageSearchActivity.class);

        // 没有关键字：应用的提示，不发请求
        search.findViewById(R.id.tv_search_name).performClick();
        assertEquals("请输入搜索的关键字", TestSupport.lastToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("修");
        search.findViewById(R.id.tv_search_name).performClick();
        ListView results = list(search, R.id.pull_refresh_list);
        // The keyword 修 matches two shops, and the count label shows that 2.
        assertTrue(TestSupport.awaitCount(results, 2));
        TextView count = (TextView) search.findViewById(R.id.tv_search_result_number);
        assertTrue(count.getText().toString(), count.getText().toString().contains("2"));
    }

    @Test
    public void tapOnHeaderRowOpensNothing() throws Exception {
        YellowPageMainActivity yellow = openMain();
        ListView shops = list(yellow, R.id.yellowpage_lv);
        assertTrue(TestSupport.awaitCount(shops, 2));
        // The main list has two header rows, so position 1 falls on the category-grid row.
        assertEquals(2, ((HeaderViewListAdapter) shops.getAdapter()).getHeadersCount());
        // 列表头(搜索框和分类格子)那一行格子外的地方
        shops.performItemClick(null, 1, 1);
        // No screen is started and the main screen stays open: a tap on a header row is not
        // treated as a shop.
        assertNull(shadowOf(yellow).getNextStartedActivity());
        assertFalse(yellow.isFinishing());
    }
}
