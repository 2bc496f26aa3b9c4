/*
 * Checks the local events screen and joining an event from its post, starting from the main screen
 * that StartFlow reaches in setUp. The first test waits for ForumSportActivity's list, opens the
 * tag popup, picks a tag, and waits for both the filtered titles and the new tag label. The second
 * test opens the detail for event 113 through ForumDetailTest.openDetail and clicks its join
 * button. It builds ForumHDSignUpActivity from the intent the detail started, then hands the
 * sign-up's result back with receiveResult. The detail must update its join count and hide the
 * button, and the server's actual_count must agree.
 */
package com.ralnevio.yuewuhe.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumHDSignUpActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumSportActivity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * 同城活动(ForumSportActivity)：活动帖列表按标签筛选；活动帖详情里报名，报名后人数增加、报名按钮消失。
 */
@RunWith(RobolectricTestRunner.class)
public class ForumSportTest {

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

    /**
     * Joins the item titles with a ';' after each one: two posts titled A and B give "A;B;", and
     * an empty list gives "". The adapter is a HeaderViewListAdapter, so the loop walks the
     * wrapped adapter, which skips header rows and keeps every item a ForumBBsListBean.
     */
    private static String titles(ListView listView) {
        StringBuilder titles = new StringBuilder();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            titles.append(((ForumBBsListBean) adapter.getWrappedAdapter().getItem(i)).title).append(';');
        }
        return titles.toString();
    }

    @Test
    public void eventsFilteredByTag() throws Exception {
        final ForumSportActivity sport = Robolectric.buildActivity(ForumSportActivity.class).setup().get();
        // The pull-to-refresh widget holds the real ListView, and the adapter lives on that inner
        // view.
        final ListView listView = ((PullToRefreshListView) sport.findViewById(R.id.forum_sport_list))
                .getRefreshableView();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周末环湖徒步;亲子手工课报名;".equals(titles(listView));
            }
        }));
        sport.findViewById(R.id.forum_sport_tag_tv).performClick();
        // The tag grid lives in the popup window that the tag click opened, found as Robolectric's
        // most recently shown popup.
        GridView tags = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.forum_sport_pop_gv);
        // 第 0 格为全部，第 2 格为"运动"
        tags.performItemClick(tags.getAdapter().getView(2, null, tags), 2, 2);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "周末环湖徒步;".equals(titles(listView));
            }
        }));
        // Besides filtering the list, picking a tag must change the label that opens the popup.
        assertEquals("运动", ((TextView) sport.findViewById(R.id.forum_sport_tag_tv)).getText().toString());
    }

    @Test
    public void signUpFromTheEventPost() throws Exception {
        TestSupport.login();
        final ForumDetailActivity detail = ForumDetailTest.openDetail("113", 1);
        View joinBtn = detail.findViewById(R.id.forum_detail_activity_btn);
        assertEquals(View.VISIBLE, joinBtn.getVisibility());
        joinBtn.performClick();
        // Clicking join only records the intent. The sign-up screen is built from that same
        // intent, so it receives exactly the extras the detail put in.
        Intent signUpIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ForumHDSignUpActivity.class.getName(), signUpIntent.getComponent().getClassName());
        final ForumHDSignUpActivity signUp = Robolectric.buildActivity(ForumHDSignUpActivity.class, signUpIntent)
                .setup().get();
        // Submits the form as it opens, with no count or mobile changed.
        signUp.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signUp.isFinishing();
            }
        }));
        // Robolectric does not pass results between activities by itself. receiveResult matches
        // the recorded intent to the detail's request and delivers the sign-up's result code and
        // intent to it.
        shadowOf(detail).receiveResult(signUpIntent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        // A count of "1" and a hidden button can only come from the detail handling that delivered
        // result.
        assertEquals("1", ((TextView) detail.findViewById(R.id.forum_detail_activity_joincount)).getText().toString());
        assertEquals(View.GONE, joinBtn.getVisibility());
        // Confirms on the server side that the sign-up was stored, not just shown on screen.
        assertEquals(1, ForumTestSupport.ask(server, "bbsforumdetail", "id", "113").getAsJsonObject()
                .get("actual_count").getAsInt());
    }
}
