/*
 * Robolectric tests of the home tab, the first bottom menu after start-up, driven by a local
 * ApiServer. Each test starts the app itself through StartFlow.startToMain, so homeData can read
 * the server's home data before start-up and compare the screen with it. HomeTestSupport lays out
 * every RecyclerView row and collects the visible texts, which are checked with contains or with
 * the substring test shows. rowWith finds the first row holding a given view id, so sections are
 * located by their content and not by position. Clicks are checked by consuming each started
 * intent in turn through next.
 */
package com.ralnevio.yuewuhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.MenuItemMoreActivity;
import com.ralnevio.yuewuhe.activity.NewsdetailsActivity;
import com.ralnevio.yuewuhe.activity.OsServiceItemMoreActivity;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.activity.RecommendShopListActivity;
import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 首页(从应用启动进入，底部第一个菜单)：按替身给的首页模板显示各版块，下拉刷新，点各项进入对应界面。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Created in setUp and stopped in tearDown; failedRefreshKeepsTheDataFromTheStart stops it
     * early.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The app is not started here, unlike the forum tests, so each test chooses whether to
        // read server data first.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 首页数据(替身此刻的 systeminfo) */
    private JsonObject homeData() {
        // Queries the server directly with the systeminfo method and returns only the msg object
        // of the answer.
        return HomeTestSupport.call(server, "systeminfo").getAsJsonObject("msg");
    }

    /**
     * Reads one field of the first element of the array under key; a missing or empty array throws
     * instead of returning null.
     */
    private static String firstName(JsonObject home, String key, String field) {
        return home.getAsJsonArray(key).get(0).getAsJsonObject().get(field).getAsString();
    }

    /** 按版块模板显示替身的首页内容；没有内容或关闭的版块(抢购、一元购)不显示 */
    @Test
    public void homeShowsTheSectionsOfTheServersHomeData() throws Exception {
        JsonObject home = homeData();
        MainActivity main = StartFlow.startToMain();
        assertEquals(MainActivity.MENU_HOME, main.getCurrentMenuType());
        RecyclerView list = HomeTestSupport.list(HomeTestSupport.homeView(main));
        // The recommendation heading is the condition waited for, taken as the sign that the
        // sections are filled.
        assertTrue(TestSupport.await(() -> HomeTestSupport.texts(list).contains("猜你喜欢")));
        // Collected once and reused, because each texts call scrolls through and lays out every
        // row.
        List<String> texts = HomeTestSupport.texts(list);

        // 本地快报轮换显示最新、最热的一条
        assertTrue(texts.contains(home.getAsJsonObject("news_new").get("title").getAsString())
                || texts.contains(home.getAsJsonObject("hot_new").get("title").getAsString()));
        // Checks shortcut names and service names together in the flat list of every row's texts.
        assertTrue(texts.containsAll(java.util.Arrays.asList("外卖", "黄页", "更多", "便民服务", "违章查询")));
        // The home grid holds eight cells, so when the server has more menus than that, the eighth
        // becomes "更多" and later menus such as "领券" are not shown; itemsOpenTheirScreens checks
        // the same eight cells.
        assertFalse("10 shortcuts: 7 and 更多 are shown", texts.contains("领券"));
        // shows is used instead of contains because these titles can carry extra marks around
        // them.
        assertTrue(shows(texts, firstName(home, "group_products", "name")));
        assertTrue(shows(texts, firstName(home, "used", "title")));
        assertTrue(shows(texts, firstName(home, "houses", "title")));
        assertTrue(shows(texts, firstName(home, "forum", "title")));
        // rowWith returns null when no row contains the view, so null means the section was not
        // rendered at all.
        assertNull("no panic products now", rowWith(list, R.id.countdown_layout));
        assertNull("one-yuan shopping is switched off", rowWith(list, R.id.oneshop_gridView));
        // 猜你喜欢：替身推荐商品的第一页，每行两件
        JsonArray recommended = HomeTestSupport.call(server, "prodlist", "recommended", "1", "page", "0")
                .getAsJsonArray("msg");
        // The first and the last product of page 0 are both checked, so the whole first page must
        // have been bound.
        assertTrue(shows(texts, recommended.get(0).getAsJsonObject().get("name").getAsString()));
        assertTrue(shows(texts, recommended.get(recommended.size() - 1).getAsJsonObject().get("name").getAsString()));
    }

    /** 有一段文字含有 part(标题前后可能带有标记) */
    private static boolean shows(List<String> texts, String part) {
        // Linear scan with substring matching that returns at the first hit; an empty list gives
        // false.
        for (String text : texts) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** 下拉刷新：重新向替身要首页数据，新发布的二手出现在首页 */
    @Test
    public void pullDownShowsWhatWasPublishedSince() throws Exception {
        MainActivity main = StartFlow.startToMain();
        View homeView = HomeTestSupport.homeView(main);
        RecyclerView list = HomeTestSupport.list(homeView);
        // Checked before publishing, so the later wait can only pass through the refresh.
        assertFalse(HomeTestSupport.texts(list).contains("九成新山地自行车"));

        // Publishes through the server's handler directly; title and contact name are
        // Base64-encoded by HomeTestSupport.text.
        JsonObject created = HomeTestSupport.call(server, "usedcreate", "userid", TestSupport.USER_ID,
                "title", HomeTestSupport.text("九成新山地自行车"), "price", "300", "district_id", "1",
                "parent_id", "1", "type_id", "101", "link_man", HomeTestSupport.text("张先生"),
                "mobile", "13800000001", "images", "[]");
        // The test goes on only if the server answers this call with code "500".
        assertEquals("500", created.get("code").getAsString());

        HomeTestSupport.pullDown(homeView);
        // The refresh must fetch the home data again; the new item appears only if the pulled-down
        // list reloads it.
        assertTrue(TestSupport.await(() -> shows(HomeTestSupport.texts(list), "九成新山地自行车")));
    }

    /** 下拉刷新失败：提示失败，首页仍显示启动时拿到的首页数据 */
    @Test
    public void failedRefreshKeepsTheDataFromTheStart() throws Exception {
        MainActivity main = StartFlow.startToMain();
        View homeView = HomeTestSupport.homeView(main);
        RecyclerView list = HomeTestSupport.list(homeView);
        // Stopped after start-up has loaded the home data, so only the refresh request fails.
        server.stop();
        // Clears earlier toasts, so the awaited toast must come from the failed refresh.
        ShadowToast.reset();
        HomeTestSupport.pullDown(homeView);
        assertTrue(TestSupport.await(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        // The sections from the start-up data must still be shown after the failure.
        assertTrue(HomeTestSupport.texts(list).containsAll(java.util.Arrays.asList("外卖", "黄页", "便民服务")));
    }

    /** 点首页的菜单、更多、本地快报、服务、推荐商家的更多、猜你喜欢的商品，进入对应界面 */
    @Test
    public void itemsOpenTheirScreens() throws Exception {
        JsonObject home = homeData();
        MainActivity main = StartFlow.startToMain();
        RecyclerView list = HomeTestSupport.list(HomeTestSupport.homeView(main));

        View menus = rowWith(list, R.id.menu_item_girdView);
        GridView menuGrid = (GridView) menus.findViewById(R.id.menu_item_girdView);
        // Index 0 and the last index, 7, are the two cells clicked below.
        assertEquals(8, menuGrid.getAdapter().getCount());
        // Clicks a freshly built cell, which relies on the cell's own click listener and not on
        // the grid's item listener.
        menuGrid.getAdapter().getView(0, null, menuGrid).performClick();
        assertEquals("com.ralnevio.yuewuhe.activity.takeaway.TakeAwayMainActivity", next(main).getComponent().getClassName());
        menuGrid.getAdapter().getView(7, null, menuGrid).performClick();
        assertEquals(MenuItemMoreActivity.class.getName(), next(main).getComponent().getClassName());

        rowWith(list, R.id.news_content).findViewById(R.id.top_layout).performClick();
        Intent news = next(main);
        assertEquals(NewsdetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(home.getAsJsonObject("news_new").get("id").getAsString(), news.getStringExtra("intent.detailId"));

        View services = rowWith(list, R.id.os_service_gridView);
        GridView serviceGrid = (GridView) services.findViewById(R.id.os_service_gridView);
        // Goes through the grid's item-click listener with no view, position 0 and id 0.
        serviceGrid.performItemClick(null, 0, 0);
        Intent web = next(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.yuewuhe.example/svc/car", web.getStringExtra(WebViewActivity.INTENT_KEY));
        services.findViewById(R.id.more_btn).performClick();
        assertEquals(OsServiceItemMoreActivity.class.getName(), next(main).getComponent().getClassName());
        // Business_img_1 only identifies the recommended-shop row; its more_btn is the one
        // clicked.
        rowWith(list, R.id.Business_img_1).findViewById(R.id.more_btn).performClick();
        assertEquals(RecommendShopListActivity.class.getName(), next(main).getComponent().getClassName());

        // Recommended products can arrive after the other sections, so the row is waited for
        // before it is used.
        assertTrue(TestSupport.await(() -> rowWith(list, R.id.recommend_ly) != null));
        View product = rowWith(list, R.id.recommend_ly).findViewById(R.id.recommend_ly);
        product.performClick();
        Intent detail = next(main);
        assertEquals(ProdDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getStringExtra("prod_id_key"));
    }

    /**
     * Fails the test when no activity was started, and consumes the intent, so successive calls
     * check successive clicks.
     */
    private static Intent next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        return intent;
    }

    /** 首页列表里含有 id 这个控件的第一行，没有时为 null */
    static View rowWith(RecyclerView list, int id) {
        // Goes through HomeTestSupport.row, which scrolls to and lays out each position; the first
        // row whose tree contains the id wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = HomeTestSupport.row(list, i);
            if (row.findViewById(id) != null) {
                return row;
            }
        }
        return null;
    }
}
