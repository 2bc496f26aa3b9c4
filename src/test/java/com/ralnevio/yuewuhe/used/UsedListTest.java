/*
 * Robolectric tests of the used-goods category list UsedElectrcalActivity, entered from the sort
 * page, the all-types page, an intent carrying a parent id array, or a home category entity. setUp
 * runs the start flow because categories and districts come from system data fetched at start-up.
 * Each test clicks grids, lists and popups, then waits on the pull-to-refresh list or the empty
 * layout after each reload. The list, title and open helpers hide the header offset and the check
 * on which screen was started.
 */
package com.ralnevio.yuewuhe.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.UsedDetailActivity;
import com.ralnevio.yuewuhe.activity.UsedSortListActivity;
import com.ralnevio.yuewuhe.activity.usedinfo.UsedAllTypeActivity;
import com.ralnevio.yuewuhe.activity.usedinfo.UsedElectrcalActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 二手的分类列表：从分类一览、全部分类进入某一分类，按区域和价格筛选，点一行打开详情。
 * 分类、区域来自启动时取得的系统数据，所以先走应用的启动。
 */
@RunWith(RobolectricTestRunner.class)
public class UsedListTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        StartFlow.startToMain();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static ListView list(Activity activity) {
        // The pull-to-refresh widget wraps the real ListView that holds the adapter.
        return ((PullToRefreshListView) activity.findViewById(R.id.house_pullto_listview)).getRefreshableView();
    }

    private static String title(ListView list, int index) {
        // index + 1 skips the pull-to-refresh header, so title(list, 0) reads adapter item 1.
        return ((UsedListItemBean) list.getAdapter().getItem(index + 1)).getTitle();
    }

    private static UsedElectrcalActivity open(Activity from) {
        // Takes the next started intent and fails if there is none or it is for another screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UsedElectrcalActivity.class.getName(), next.getComponent().getClassName());
        // Builds the category list with that intent, so the extras the app set reach it unchanged.
        return Robolectric.buildActivity(UsedElectrcalActivity.class, next).setup().get();
    }

    @Test
    public void sortPageOpensTypeListAndDetail() throws Exception {
        UsedSortListActivity sorts = Robolectric.buildActivity(UsedSortListActivity.class).setup().get();
        ListView sortList = (ListView) sorts.findViewById(R.id.used_sort_listview);
        // 第一行"数码"的二级分类格子：手机、电脑
        View row = sortList.getAdapter().getView(0, null, sortList);
        assertEquals("数码", ((TextView) row.findViewById(R.id.used_sort_list_title)).getText().toString());
        GridView grid = (GridView) row.findViewById(R.id.used_sort_list_gridview);
        // Grid position 1 is the second child category, 电脑.
        grid.performItemClick(null, 1, 1);

        UsedElectrcalActivity used = open(sorts);
        ListView list = list(used);
        // Only one seed item is in 电脑.
        assertTrue(TestSupport.awaitCount(list, 1));
        assertEquals("九成新笔记本电脑", title(list, 0));
        assertEquals("电脑", ((TextView) used.findViewById(R.id.house_sort_type_tv)).getText().toString());

        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(used).getNextStartedActivity();
        assertEquals(UsedDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 (after the header) is item "1".
        assertEquals("1", detail.getStringExtra("intent.detailId"));
    }

    @Test
    public void allTypesOpensSecondLevelType() throws Exception {
        UsedAllTypeActivity types = Robolectric.buildActivity(UsedAllTypeActivity.class).setup().get();
        ListView first = (ListView) types.findViewById(R.id.used_all_type_first);
        ListView second = (ListView) types.findViewById(R.id.used_all_type_second);
        // Before any first-level tap, the second list shows two entries.
        assertEquals(2, second.getAdapter().getCount());
        // Choosing first-level position 1 reloads the second list with that category's single
        // child.
        first.performItemClick(null, 1, 1);
        assertEquals(1, second.getAdapter().getCount());
        second.performItemClick(null, 0, 0);

        UsedElectrcalActivity used = open(types);
        ListView list = list(used);
        assertTrue(TestSupport.awaitCount(list, 1));
        assertEquals("实木餐桌椅一套", title(list, 0));
        assertEquals("桌椅", ((TextView) used.findViewById(R.id.house_sort_type_tv)).getText().toString());
    }

    @Test
    public void districtAndPriceFiltersNarrowTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedElectrcalActivity.class);
        // The parent id goes in as an int array; here it has the single element 1.
        intent.putExtra("intent.parentId", new int[] {1});
        UsedElectrcalActivity used = Robolectric.buildActivity(UsedElectrcalActivity.class, intent).setup().get();
        ListView list = list(used);
        // Unfiltered, category 1 has two items.
        assertTrue(TestSupport.awaitCount(list, 2));

        // 区域：城西区
        used.findViewById(R.id.house_sort_area_rl).performClick();
        ListView areas = (ListView) TestSupport.latestPopup().getContentView().findViewById(R.id.item_list);
        // Area popup position 1 is 城西区.
        areas.performItemClick(null, 1, 1);
        assertTrue(TestSupport.awaitCount(list, 1));
        assertEquals("二手手机 128G", title(list, 0));
        assertEquals("城西区", ((TextView) used.findViewById(R.id.house_sort_area_tv)).getText().toString());

        // 价格 2000-3000元：城西区没有
        used.findViewById(R.id.house_sort_moneys_rl).performClick();
        ListView prices = (ListView) TestSupport.latestPopup().getContentView().findViewById(R.id.item_list);
        // Price popup position 5 is 2000-3000元.
        prices.performItemClick(null, 5, 5);
        final EmptyLayout empty = (EmptyLayout) used.findViewById(R.id.empty_layout);
        // No item matches both filters, so the empty layout shows NODATA.
        assertTrue(TestSupport.await(() -> empty.getErrorType() == EmptyLayout.NODATA));
        // With nothing to show, the list itself is hidden as well.
        assertEquals(View.GONE, used.findViewById(R.id.house_pullto_listview).getVisibility());
    }

    @Test
    public void typePopupSwitchesCategoryAndAll() throws Exception {
        // 二手首页分类格子点"数码"的方式
        AppUsedSortEntity digital = BaseApplication.getInstance().getHomeResultBean().getUsedSortList().get(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedElectrcalActivity.class);
        intent.putExtra(UsedElectrcalActivity.COME_MAIN_TYPE, digital);
        UsedElectrcalActivity used = Robolectric.buildActivity(UsedElectrcalActivity.class, intent).setup().get();
        ListView list = list(used);
        // 默认选中第一个二级分类"手机"
        assertTrue(TestSupport.awaitCount(list, 1));
        assertEquals("二手手机 128G", title(list, 0));
        assertEquals("手机", ((TextView) used.findViewById(R.id.house_sort_type_tv)).getText().toString());
        assertEquals("数码", ((TextView) used.findViewById(R.id.title_bar_title)).getText().toString());

        // 一级"家具" -> 二级"桌椅"
        used.findViewById(R.id.house_sort_type_rl).performClick();
        View panel = TestSupport.latestPopup().getContentView();
        ListView first = (ListView) panel.findViewById(R.id.type_item_1);
        ListView second = (ListView) panel.findViewById(R.id.type_item_2);
        // The first-level list starts with a 全部 entry.
        assertEquals("全部", ((AppUsedSortEntity) first.getAdapter().getItem(0)).getTitle());
        // First-level position 2 is 家具.
        first.performItemClick(null, 2, 2);
        assertEquals(1, second.getAdapter().getCount());
        second.performItemClick(null, 0, 0);
        // 列表本来也是一条：等到换成桌椅的那条
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(list) == 1 && "实木餐桌椅一套".equals(title(list, 0))));
        assertEquals("桌椅", ((TextView) used.findViewById(R.id.house_sort_type_tv)).getText().toString());
        // The title bar follows the first-level category.
        assertEquals("家具", ((TextView) used.findViewById(R.id.title_bar_title)).getText().toString());

        // 一级"全部"：立即按全部分类重新加载
        used.findViewById(R.id.house_sort_type_rl).performClick();
        first = (ListView) TestSupport.latestPopup().getContentView().findViewById(R.id.type_item_1);
        // Picking 全部 reloads at once without a second-level choice; all three seed items come
        // back.
        first.performItemClick(null, 0, 0);
        assertTrue(TestSupport.awaitCount(list, 3));
        assertEquals("全部", ((TextView) used.findViewById(R.id.house_sort_type_tv)).getText().toString());
    }

    @Test
    public void fullFirstPageIsShown() throws Exception {
        // "数码"再发布 8 条，第一页正好是满满的 10 条
        for (int i = 0; i < 8; i++) {
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put("method", "usedcreate");
            params.put("userid", TestSupport.USER_ID);
            // The title and link_man text fields are sent Base64-encoded from UTF-8 bytes.
            params.put("title", Base64.getEncoder().encodeToString(("二手耳机" + i).getBytes(StandardCharsets.UTF_8)));
            params.put("district_id", "1");
            params.put("price", "100");
            params.put("parent_id", "1");
            params.put("type_id", "101");
            params.put("link_man", Base64.getEncoder().encodeToString("小悦".getBytes(StandardCharsets.UTF_8)));
            params.put("mobile", "13800000001");
            // Each create reply must contain "500" as a quoted string.
            assertTrue(server.handle(params).contains("\"500\""));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedElectrcalActivity.class);
        intent.putExtra("intent.parentId", new int[] {1});
        UsedElectrcalActivity used = Robolectric.buildActivity(UsedElectrcalActivity.class, intent).setup().get();
        ListView list = list(used);
        // All ten fit on the first page.
        assertTrue(TestSupport.awaitCount(list, 10));

        // 价格 5000元以上：没有
        used.findViewById(R.id.house_sort_moneys_rl).performClick();
        ListView prices = (ListView) TestSupport.latestPopup().getContentView().findViewById(R.id.item_list);
        // Price popup position 7 is 5000元以上.
        prices.performItemClick(null, 7, 7);
        final EmptyLayout empty = (EmptyLayout) used.findViewById(R.id.empty_layout);
        assertTrue(TestSupport.await(() -> empty.getErrorType() == EmptyLayout.NODATA));

        // 价格不限：满满一页又显示出来
        used.findViewById(R.id.house_sort_moneys_rl).performClick();
        prices = (ListView) TestSupport.latestPopup().getContentView().findViewById(R.id.item_list);
        // Position 0 clears the price limit.
        prices.performItemClick(null, 0, 0);
        assertTrue(TestSupport.awaitCount(list, 10));
        // After an empty result, a full page must also hide the empty layout and show the list
        // again, not only fill the adapter.
        assertTrue(TestSupport.await(() -> empty.getErrorType() == EmptyLayout.HIDE_LAYOUT));
        assertEquals(View.VISIBLE, used.findViewById(R.id.house_pullto_listview).getVisibility());
    }
}
