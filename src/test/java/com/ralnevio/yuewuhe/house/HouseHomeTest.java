/*
 * Checks both house sections on the home page, the grid row and the list section, against the
 * house list held in the app's home result. For each section the test clicks the second house and
 * expects a detail intent with that house's id, then clicks more and expects the house list.
 * Finally it opens that detail through HouseDetailTest.openDetail and compares its title with the
 * home data.
 */
package com.ralnevio.yuewuhe.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.HouseDetailActivity;
import com.ralnevio.yuewuhe.activity.HouseListActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 首页的房源速递：网格(模板1，替身首页数据用的)和列表(模板2)两种，点一套看详情，点更多进房屋列表。
 */
@RunWith(RobolectricTestRunner.class)
public class HouseHomeTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before startToMain, because the home data comes from it.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void homeHouseSectionsOpenDetailAndMore() throws Exception {
        MainActivity main = StartFlow.startToMain();
        // The expected values come from the home result the app holds, so counts and ids match
        // whatever the home page was built from.
        List<HouseListItemBean> houses = BaseApplication.getInstance().getHomeResultBean().getmHouseList();
        // The grid row is found by the view it contains; homeSection returns the list-style
        // section.
        View grid = TestSupport.homeRowWith(main, R.id.house_gridView);
        assertNotNull(grid);
        View list = TestSupport.homeSection(main, 9, 2);
        for (View row : new View[] {grid, list}) {
            // The same checks run on both sections; only the adapter view's id differs between
            // them.
            AdapterView<?> items = (AdapterView<?>) row.findViewById(row == grid ? R.id.house_gridView : R.id.house_listview);
            assertEquals(houses.size(), items.getAdapter().getCount());
            // These adapters have no header, so position 1 is houses.get(1).
            items.performItemClick(null, 1, 1);
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(houses.get(1).getId(), detail.getStringExtra("intent.detailId"));
            // Each section's more button opens the full house list from the home page.
            row.findViewById(R.id.more_btn).performClick();
            assertEquals(HouseListActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // 详情按首页给的编号显示这套房
        assertEquals(houses.get(1).getTitle(),
                HouseDetailTest.text(HouseDetailTest.openDetail(houses.get(1).getId()), R.id.house_detail_title));
    }
}
