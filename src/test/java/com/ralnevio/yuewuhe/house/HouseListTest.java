/*
 * Tests the house list reached from the home menu mapping "house", against a local ApiServer
 * started for each test. setUp also starts the app to the main page, and openHouseList follows the
 * mapping and builds the list activity from the resulting intent. filter drives the three filter
 * bars through their popups. Filters stack, so later checks depend on the ones before them.
 * Publishing first sends a logged-out user to login, and after login starts the publish page for a
 * result.
 */
package com.ralnevio.yuewuhe.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.HouseDetailActivity;
import com.ralnevio.yuewuhe.activity.HouseListActivity;
import com.ralnevio.yuewuhe.activity.HousePublishActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * 租房列表：从主界面首页菜单"房屋"(mapping house)进入，列出替身上的房源(新发布的在前)，按租金、户型、来源筛选，
 * 筛选后没有房源时显示空页面；点一行打开详情；发布先登录，登录后打开发布页。
 */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {

    private ApiServer server;
    /**
     * Created in setUp by StartFlow.startToMain once the server is running; openHouseList
     * navigates from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        main = StartFlow.startToMain();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 首页菜单"房屋"的跳转(ShortcutItemClickListener -> AdvNavigator) */
    private HouseListActivity openHouseList() {
        // openMapping starts an activity from main. Robolectric does not launch it, so the intent
        // is read back and used to build HouseListActivity.
        AdvNavigator.openMapping(main, "house");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HouseListActivity.class, intent).setup().get();
    }

    private static ListView list(HouseListActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.house_listview)).getRefreshableView();
    }

    private static String title(ListView list, int index) {
        // Adapter position 0 is the pull-to-refresh header, so index is shifted by one:
        // title(list, 0) reads adapter item 1, the first house.
        return ((HouseListItemBean) list.getAdapter().getItem(index + 1)).getTitle();
    }

    private static String text(HouseListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 点筛选条的一项，在弹出的列表里选第 position 行(第一次弹出时选项由后台线程读出) */
    private static void filter(HouseListActivity activity, int bar, int position) throws Exception {
        // Clicking a bar opens a popup whose item_list holds the options.
        activity.findViewById(bar).performClick();
        final ListView options = (ListView) TestSupport.latestPopup().getContentView().findViewById(R.id.item_list);
        // The first time a popup opens, its options load on a background thread, so the test waits
        // for at least one before clicking.
        assertTrue(TestSupport.await(() -> options.getAdapter().getCount() > 0));
        // The position is also passed as the row id.
        options.performItemClick(null, position, position);
    }

    @Test
    public void listShowsNewestFirstAndOpensDetail() throws Exception {
        HouseListActivity houses = openHouseList();
        ListView list = list(houses);
        assertTrue(TestSupport.awaitCount(list, 3));
        // Newest first: the first row is the most recently published house.
        assertEquals("金色家园三室大户型", title(list, 0));
        // Adapter position 1 is the first data row, drawn here to check its address, type and
        // price text.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("城东区 金色家园", ((TextView) row.findViewById(R.id.house_item_address)).getText().toString());
        assertEquals("3室-126平米", ((TextView) row.findViewById(R.id.house_item_type)).getText().toString());
        assertEquals("¥4200", ((TextView) row.findViewById(R.id.house_item_price)).getText().toString());

        // Position 2 is the second house, whose id is "2".
        list.performItemClick(null, 2, 1);
        Intent detail = shadowOf(houses).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("intent.detailId"));
    }

    @Test
    public void rentRoomAndSourceFiltersNarrowTheList() throws Exception {
        HouseListActivity houses = openHouseList();
        ListView list = list(houses);
        assertTrue(TestSupport.awaitCount(list, 3));

        // The rent option at position 5 is the one whose label the rent bar then shows; only one
        // house falls in that range.
        filter(houses, R.id.house_sort_money_rl, 5);
        assertTrue(TestSupport.awaitCount(list, 1));
        assertEquals("阳光花园精装两室 拎包入住", title(list, 0));
        assertEquals("2000-3000元", text(houses, R.id.house_sort_rent_tv));

        // 再加户型"三室"：没有房源
        filter(houses, R.id.house_sort_room_type_rl, 3);
        // An empty result is shown through the empty layout, and the list view itself is hidden.
        final EmptyLayout empty = (EmptyLayout) houses.findViewById(R.id.empty_layout);
        assertTrue(TestSupport.await(() -> empty.getErrorType() == EmptyLayout.NODATA));
        assertEquals(View.GONE, houses.findViewById(R.id.house_listview).getVisibility());

        // 租金不限，来源"中介"：三室的中介房源
        filter(houses, R.id.house_sort_money_rl, 0);
        // The room-type filter set earlier still applies, so resetting rent and choosing the
        // agency source gives the three-room agency houses.
        filter(houses, R.id.house_sort_from_rl, 2);
        // The empty layout must go back to HIDE_LAYOUT before the list is counted again.
        assertTrue(TestSupport.await(() -> empty.getErrorType() == EmptyLayout.HIDE_LAYOUT));
        assertTrue(TestSupport.awaitCount(list, 1));
        assertEquals("金色家园三室大户型", title(list, 0));
        // Rent position 0 puts the bar back to its default label from resources.
        assertEquals(houses.getString(R.string.house_list_rent), text(houses, R.id.house_sort_rent_tv));
        assertEquals("中介", text(houses, R.id.house_sort_from_tv));
    }

    @Test
    public void publishNeedsLogin() throws Exception {
        HouseListActivity houses = openHouseList();
        // Logged out, the publish icon opens the login page instead.
        houses.findViewById(R.id.title_bar_right_icon).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(houses).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login();
        houses.findViewById(R.id.title_bar_right_icon).performClick();
        // Logged in, the publish page is started for a result with the list's HOUSE_PUBLISH_CODE.
        ShadowActivity.IntentForResult publish = shadowOf(houses).getNextStartedActivityForResult();
        assertEquals(HousePublishActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals(HouseListActivity.HOUSE_PUBLISH_CODE, publish.requestCode);
    }
}
