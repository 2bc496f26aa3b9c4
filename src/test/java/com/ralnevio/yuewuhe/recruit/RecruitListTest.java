/*
 * Drives the recruitment list screen against the stub server: the first page with the pinned job
 * first, filtering by a category chosen in a popup, opening a job's web detail page, the empty
 * page for a category with no jobs, and the network error page when the stub is down. Each test
 * first walks the start flow to the main screen, which loads the categories, and opens the list
 * through the launcher the home section uses.
 */
package com.ralnevio.yuewuhe.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.recruit.RecruitListActivity;
import com.ralnevio.yuewuhe.activity.recruit.RecruitdetailActivity;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 招聘：列表(置顶的在前)、按分类筛选、打开职位详情页面。分类来自启动时的系统数据。
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitListTest {

    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Reaching the main screen first puts the system data with the categories in place before
        // the list opens.
        main = StartFlow.startToMain();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 首页招聘版块的"更多"打开列表的方式 */
    private RecruitListActivity openList() {
        // The launcher only starts an intent; the shadow captures it and the activity is built
        // from that intent, so its extras are exactly the app's.
        RecruitListActivity.launcher(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecruitListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RecruitListActivity.class, intent).setup().get();
    }

    private static RecruitBean job(ListView list, int index) {
        // The pull-to-refresh list puts a header at adapter position 0, so job index 0 is adapter
        // item 1.
        return (RecruitBean) list.getAdapter().getItem(index + 1);
    }

    @Test
    public void listFiltersByCategoryAndOpensTheJobPage() throws Exception {
        RecruitListActivity recruit = openList();
        ListView list = ((PullToRefreshListView) recruit.findViewById(R.id.recruit_listview)).getRefreshableView();
        assertTrue(TestSupport.awaitCount(list, 4));
        assertEquals("门店销售顾问", job(list, 0).getTitle());
        // Adapter position 1 is the first job, the pinned one, so its pinned marker must be
        // visible.
        View top = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, top.findViewById(R.id.recruit_item_title_top).getVisibility());
        assertEquals("悦无何家电城", ((TextView) top.findViewById(R.id.recruit_item_companyname)).getText().toString());
        assertEquals("电工(持证)", job(list, 1).getTitle());

        // 分类：销售
        recruit.findViewById(R.id.recruit_category_rl).performClick();
        ListView categories = (ListView) TestSupport.latestPopup().getContentView().findViewById(R.id.item_list);
        assertEquals(5, categories.getAdapter().getCount());
        // Position 1 picks the sales category, as the title check below confirms.
        categories.performItemClick(null, 1, 1);
        assertTrue(TestSupport.awaitCount(list, 2));
        assertEquals("销售", ((TextView) recruit.findViewById(R.id.recruit_category_tv)).getText().toString());
        assertEquals("电话销售", job(list, 1).getTitle());

        // Position 2 is job index 1 after the header offset, the same job as job(list, 1).
        list.performItemClick(null, 2, 1);
        Intent detailIntent = shadowOf(recruit).getNextStartedActivity();
        assertEquals(RecruitdetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        RecruitdetailActivity detail = Robolectric.buildActivity(RecruitdetailActivity.class, detailIntent).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.recruit_detail_webview)).getLastLoadedUrl();
        // The detail screen loads the job page into a WebView; only the start of the URL is
        // compared, so further parameters may follow.
        assertTrue(url, url.startsWith("http://www.portal.example/wweb_8/job_detail.php?accid=165&id=4"));
    }

    @Test
    public void categoryWithoutJobsShowsTheEmptyPage() throws Exception {
        RecruitListActivity recruit = openList();
        ListView list = ((PullToRefreshListView) recruit.findViewById(R.id.recruit_listview)).getRefreshableView();
        assertTrue(TestSupport.awaitCount(list, 4));
        recruit.findViewById(R.id.recruit_category_rl).performClick();
        ListView categories = (ListView) TestSupport.latestPopup().getContentView().findViewById(R.id.item_list);
        // 家政：替身上没有这一类的职位
        categories.performItemClick(null, 4, 4);
        final EmptyLayout empty = (EmptyLayout) recruit.findViewById(R.id.empty_layout);
        // The empty state arrives after the filtered load finishes, hence the wait on the error
        // type.
        assertTrue(TestSupport.await(() -> empty.getErrorType() == EmptyLayout.NODATA));
        // With no data the list is hidden and the empty layout shows its no-data text.
        assertEquals(View.GONE, recruit.findViewById(R.id.recruit_listview).getVisibility());
        assertEquals("暂无招聘信息", ((TextView) recruit.findViewById(R.id.empty_layout_text)).getText().toString());
    }

    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        // Stopped before the list opens, so the very first load cannot reach the stub.
        server.stop();
        RecruitListActivity recruit = openList();
        final EmptyLayout empty = (EmptyLayout) recruit.findViewById(R.id.empty_layout);
        assertTrue(TestSupport.await(() -> empty.getErrorType() == EmptyLayout.NETWORK_ERROR));
    }
}
