/*
 * Robolectric test of the used-goods section on the home page. It runs the app's start flow to
 * MainActivity and finds the home row that holds used_gridView. It checks that the grid shows
 * exactly the used items in the app's stored home result, opens the first one and waits for its
 * title in UsedDetailActivity, then checks that the row's more button opens UsedMainActivity.
 */
package com.ralnevio.yuewuhe.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.UsedDetailActivity;
import com.ralnevio.yuewuhe.activity.usedinfo.UsedMainActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 首页的二手版块：显示替身首页数据里的二手，点一件看详情，点更多进二手首页。
 */
@RunWith(RobolectricTestRunner.class)
public class UsedHomeTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void homeUsedSectionOpensDetailAndMore() throws Exception {
        MainActivity main = StartFlow.startToMain();
        // homeRowWith returns the home row containing a view with this id, or null.
        View row = TestSupport.homeRowWith(main, R.id.used_gridView);
        assertNotNull(row);
        // The expected items come from the home data the app stored during start-up.
        List<UsedListItemBean> used = BaseApplication.getInstance().getHomeResultBean().getmUsedList();
        GridView grid = (GridView) row.findViewById(R.id.used_gridView);
        // One grid cell for each used item in the home data.
        assertEquals(used.size(), grid.getAdapter().getCount());

        // The grid has no header rows, so position 0 is the first item.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UsedDetailActivity.class.getName(), next.getComponent().getClassName());
        // Builds the detail from the intent the app started, so its extras reach the screen
        // exactly as sent.
        final UsedDetailActivity detail = Robolectric.buildActivity(UsedDetailActivity.class, next).setup().get();
        final String title = used.get(0).getTitle();
        // The detail loads asynchronously, so the test waits until the title matches the first
        // home item.
        assertTrue(TestSupport.await(() -> title.equals(
                ((TextView) detail.findViewById(R.id.used_detail_title)).getText().toString())));

        // The more button belongs to the same home row as the grid.
        row.findViewById(R.id.more_btn).performClick();
        assertEquals(UsedMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
