/*
 * Checks the home screen's recruitment rows in their three layouts against the job list the app
 * stored from the home data: each row shows every job, clicking the second job opens the detail
 * screen with that job's id, and the more button opens the job list. A stub server is started
 * before and stopped after each test.
 */
package com.ralnevio.yuewuhe.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.recruit.RecruitListActivity;
import com.ralnevio.yuewuhe.activity.recruit.RecruitdetailActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 首页的招聘版块：网格(模板1，替身首页数据用的)、列表(模板2)、横向(模板3)，点一个职位看详情，点更多进招聘列表。
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitHomeTest {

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
    public void homeRecruitSectionsOpenJobAndMore() throws Exception {
        MainActivity main = StartFlow.startToMain();
        // Filled by the normal start flow above, so the expected jobs are exactly what the home
        // screen received.
        List<RecruitBean> jobs = BaseApplication.getInstance().getHomeResultBean().getmJobList();
        View grid = TestSupport.homeRowWith(main, R.id.job_gridView);
        assertNotNull(grid);
        // The grid row is found by its view id, the list and horizontal rows through homeSection;
        // the ids array below lines up with this order.
        View[] rows = {grid, TestSupport.homeSection(main, 18, 2), TestSupport.homeSection(main, 18, 3)};
        int[] ids = {R.id.job_gridView, R.id.job_listview, R.id.job_list};
        for (int i = 0; i < rows.length; i++) {
            AdapterView<?> items = (AdapterView<?>) rows[i].findViewById(ids[i]);
            assertEquals(jobs.size(), items.getAdapter().getCount());
            // Position 1 is clicked, so the extra is compared with jobs.get(1); no item view is
            // passed.
            items.performItemClick(null, 1, 1);
            // getNextStartedActivity removes the intent it returns, so the more-button check below
            // sees only the next start.
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(RecruitdetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(jobs.get(1).getId(), detail.getStringExtra(RecruitdetailActivity.EXTRA_JOB_ID));
            rows[i].findViewById(R.id.more_btn).performClick();
            assertEquals(RecruitListActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
