/*
 * Robolectric tests that open a user's forum page and the "my forum" screen against a local
 * ApiServer, then read list rows from the adapter that the pull-to-refresh list wraps. setUp
 * starts the server before StartFlow.startToMain, so the app's start-up requests reach it, and
 * tearDown stops it after every test. Lists fill asynchronously, so each test asserts on
 * TestSupport.await with a row-count or text condition before it reads the screen. The delete test
 * also asks the server directly, so it checks that the removal reached the server's data and not
 * only the list.
 */
package com.ralnevio.yuewuhe.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MyForumItemActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumJoinUserRecordActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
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
 * 用户的论坛主页(ForumSelfActivity)和我的论坛(MyForumItemActivity)：我的帖子可删除、我发起的活动看报名记录、我报名的活动。
 */
@RunWith(RobolectricTestRunner.class)
public class ForumUserTest {

    /**
     * Created fresh in setUp for every test; myPostsCanBeDeleted also queries it directly to check
     * the server-side list.
     */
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
     * The ListView inside PullToRefreshListView wraps its adapter in a HeaderViewListAdapter, so
     * the item count is read from the wrapped adapter; the outer adapter's count would also
     * include header and footer views. A list whose adapter is not wrapped makes this cast throw
     * ClassCastException.
     */
    private static int rows(ListView listView) {
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void userPageShowsInfoAndPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSelfActivity.class);
        // The screen reads the user id and display name from these extra keys; with the seeded
        // data this user is expected to have eight posts.
        intent.putExtra("use_id", TestSupport.USER2_ID);
        intent.putExtra("use_name", "老张");
        final ForumSelfActivity self = Robolectric.buildActivity(ForumSelfActivity.class, intent).setup().get();
        final ListView listView = ((PullToRefreshListView) self.findViewById(R.id.forum_self_list)).getRefreshableView();
        // Row count and header text are waited for in one condition, so neither is read before the
        // other is filled.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(listView) == 8 && ((TextView) self.findViewById(R.id.forum_self_post_count_tv)).getText()
                        .toString().equals("发帖 8");
            }
        }));
        assertEquals("社区达人", ((TextView) self.findViewById(R.id.forum_self_level_tv)).getText().toString());
    }

    @Test
    public void myPostsCanBeDeleted() throws Exception {
        // Logs in before the activity is built, so the screen loads the logged-in user's own
        // posts.
        TestSupport.login();
        MyForumItemActivity mine = Robolectric.buildActivity(MyForumItemActivity.class).setup().get();
        final ListView listView = ((PullToRefreshListView) mine.findViewById(R.id.forum_my_list)).getRefreshableView();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(listView) == 5;
            }
        }));
        ListView inner = listView;
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) inner.getAdapter();
        // getView builds row 0 without a recycled view, and its delete icon is clicked;
        // confirmLatestDialog then accepts the confirmation dialog that the click opens.
        adapter.getWrappedAdapter().getView(0, null, inner).findViewById(R.id.collect_detele_iv).performClick();
        ForumTestSupport.confirmLatestDialog();
        // The list is expected to go from five rows to four once the deletion completes.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(listView) == 4;
            }
        }));
        // Asks the server for this user's posts without going through the app, so a change that
        // only touched the on-screen list would fail here.
        assertEquals(4, ForumTestSupport.ask(server, "bbsuserforumlist", "userid", TestSupport.USER_ID)
                .getAsJsonArray().size());
    }

    @Test
    public void myEventsAndTheirSignUps() throws Exception {
        // Logs in as the second user, whose events and sign-ups are checked below.
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        MyForumItemActivity mine = Robolectric.buildActivity(MyForumItemActivity.class).setup().get();
        // Switching tabs commits a fragment change; idling the main looper runs it, so the
        // fragment's view exists before it is looked up.
        mine.findViewById(R.id.my_forum_tab_sport_send).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the fragment at index 1 in the manager's list as the one holding the event list.
        final ListView listView = ((PullToRefreshListView) mine.getSupportFragmentManager().getFragments()
                .get(1).getView().findViewById(R.id.forum_my_list)).getRefreshableView();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(listView) == 2;
            }
        }));
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
        // 第二个是活动 104，有一人报名；点报名人数看报名记录
        TextView joins = (TextView) adapter.getWrappedAdapter().getView(1, null, listView)
                .findViewById(R.id.forum_sport_join_tv);
        assertEquals("1人报名", joins.getText().toString());
        joins.performClick();
        // Returns the intent Robolectric recorded for the click and removes it from the queue.
        Intent record = shadowOf(mine).getNextStartedActivity();
        assertEquals(ForumJoinUserRecordActivity.class.getName(), record.getComponent().getClassName());
        // The record screen receives the event id as a string extra.
        assertEquals("104", record.getStringExtra(ForumJoinUserRecordActivity.KEY_FORUM_ID));
    }
}
