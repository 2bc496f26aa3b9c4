/*
 * Robolectric tests of the all-menus and all-services screens, built without extras, whose content
 * comes from the home data loaded at start-up. setUp starts the ApiServer and the app, so that
 * data exists before the screens are built. Cells are built fresh through the adapter and clicked
 * through the grid's item listener, and the started intent is read back, with null when nothing
 * opens.
 */
package com.ralnevio.yuewuhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MenuItemMoreActivity;
import com.ralnevio.yuewuhe.activity.OsServiceItemMoreActivity;
import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 全部菜单、全部服务(首页菜单的"更多"格子、便民服务的"更多"打开它们，不带参数)：
 * 内容是应用启动时从替身拿到的首页数据。
 */
@RunWith(RobolectricTestRunner.class)
public class MoreMenusTest {

    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Start-up loads the home data these screens read; they receive no extras.
        StartFlow.startToMain();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static View cell(GridView grid, int position) {
        // Builds a new cell without a recycled view, so it reflects the adapter's current data
        // after a click.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity activity, GridView grid, int position) {
        // Passes a freshly built cell and uses the position as the id; the return is null when the
        // click starts nothing.
        grid.performItemClick(cell(grid, position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 全部菜单：替身的 10 个菜单；new 标记点过后消失；没有链接的按模块打开，有链接的打开网页 */
    @Test
    public void allMenusListTheShortcutsAndOpenThem() {
        MenuItemMoreActivity more = Robolectric.buildActivity(MenuItemMoreActivity.class).setup().get();
        GridView grid = (GridView) more.findViewById(R.id.menu_list);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(10, adapter.getCount());
        assertEquals("外卖", text(cell(grid, 0), R.id.tv_menu_name));
        assertEquals("同城活动", text(cell(grid, 9), R.id.tv_menu_name));
        // The first menu shows the new flag and the second does not.
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.menu_iv_flag).getVisibility());
        assertEquals(View.GONE, cell(grid, 1).findViewById(R.id.menu_iv_flag).getVisibility());

        Intent takeaway = click(more, grid, 0);
        assertEquals("com.ralnevio.yuewuhe.activity.takeaway.TakeAwayMainActivity",
                takeaway.getComponent().getClassName());
        // After a click the rebuilt cell no longer shows the flag.
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.menu_iv_flag).getVisibility());

        Intent web = click(more, grid, 9);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.yuewuhe.example/act", web.getStringExtra(WebViewActivity.INTENT_KEY));
        assertEquals("同城活动", web.getStringExtra(WebViewActivity.INTENT_NAME));
    }

    /** 全部服务：5 项服务补一个空格凑满两列；有链接的打开网页，没有的按模块打开，空格不响应 */
    @Test
    public void allServicesListTheServicesAndOpenThem() {
        OsServiceItemMoreActivity more = Robolectric.buildActivity(OsServiceItemMoreActivity.class).setup().get();
        GridView grid = (GridView) more.findViewById(R.id.menu_list);
        assertEquals(6, grid.getAdapter().getCount());
        View first = cell(grid, 0);
        assertEquals("违章查询", text(first, R.id.os_item_title));
        assertEquals("车辆违章一键查", text(first, R.id.os_item_desc));
        // The filler cell has an empty title.
        assertEquals("", text(cell(grid, 5), R.id.os_item_title));

        Intent web = click(more, grid, 0);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.yuewuhe.example/svc/car", web.getStringExtra(WebViewActivity.INTENT_KEY));
        assertEquals("违章查询", web.getStringExtra(WebViewActivity.INTENT_NAME));

        // The fourth service has no link and opens its module screen.
        Intent house = click(more, grid, 3);
        assertEquals("com.ralnevio.yuewuhe.activity.HouseListActivity", house.getComponent().getClassName());

        // Clicking the filler cell starts nothing.
        assertNull(click(more, grid, 5));
    }
}
