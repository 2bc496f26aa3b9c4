/*
 * Tests of moderator actions. The logged-in user is USER2, who moderates board 2. Each action is a
 * click, a confirmation through ForumTestSupport.confirmLatestDialog, and then two checks: the
 * button's label flips, and the server's stored post or ban list changes. Detail screens come from
 * ForumDetailTest.openDetail and reply counts from its commentCount. The ban list test places a
 * ban directly on the server first and then lifts it through the app.
 */
package com.ralnevio.yuewuhe.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumBannedListActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * 版主(种子用户 1002 管"美食分享")：在帖子详情加精、推荐、禁言发帖人、删帖；禁言列表里解除禁言。
 * 不是该版块版主时看不到这些操作。
 */
@RunWith(RobolectricTestRunner.class)
public class ForumModerationTest {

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
     * Reads post id's current JSON from the server, so assertions see stored state rather than the
     * screen.
     */
    private JsonObject post(String id) {
        return ForumTestSupport.ask(server, "bbsforumdetail", "id", id).getAsJsonObject();
    }

    /**
     * Waits until the view, which must be a TextView, shows exactly this text.
     */
    private static boolean awaitText(final View view, final String text) throws Exception {
        return TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) view).getText().toString());
            }
        });
    }

    @Test
    public void moderatorDigestsRecommendsBansAndDeletes() throws Exception {
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        final ForumDetailActivity detail = ForumDetailTest.openDetail("107", 2);
        // The moderator toolbar is shown because USER2 moderates this post's board.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.forum_detail_top).getVisibility());

        detail.findViewById(R.id.forum_detail_jiajing).performClick();
        ForumTestSupport.confirmLatestDialog();
        // After confirming, the button's label switches to the undo action, here "cancel essence".
        assertTrue(awaitText(detail.findViewById(R.id.forum_detail_jiajing), "取消加精"));
        assertEquals(1, post("107").get("isTop").getAsInt());

        detail.findViewById(R.id.forum_detail_recommend).performClick();
        ForumTestSupport.confirmLatestDialog();
        assertTrue(awaitText(detail.findViewById(R.id.forum_detail_recommend), "取消推荐"));
        assertEquals(1, post("107").get("recommend").getAsInt());

        detail.findViewById(R.id.forum_detail_forbid).performClick();
        ForumTestSupport.confirmLatestDialog();
        assertTrue(awaitText(detail.findViewById(R.id.forum_detail_forbid), "取消禁言"));
        // The banned-user counter on the detail screen now reads 1.
        assertEquals("1", ((TextView) detail.findViewById(R.id.forum_detail_banned_tv)).getText().toString());
        // 被禁言的用户不能在该版块回复
        assertEquals("502", ForumTestSupport.code(server, "bbsforumreply", "id", "107", "userid", TestSupport.USER_ID,
                "content", "5ZOI"));

        // Deletion closes the detail screen. After that the server answers "501" when asked for
        // post 107.
        detail.findViewById(R.id.forum_detail_delete).performClick();
        ForumTestSupport.confirmLatestDialog();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        }));
        assertEquals("501", ForumTestSupport.code(server, "bbsforumdetail", "id", "107"));
    }

    @Test
    public void bannedListLiftsTheBan() throws Exception {
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        // Places the ban through the server's adminforbid call, and "500" is the expected reply.
        // forbid "1" bans USER_ID in board 2, so the list below starts with one entry.
        assertEquals("500", ForumTestSupport.code(server, "adminforbid", "userid", TestSupport.USER2_ID,
                "forbid_userid", TestSupport.USER_ID, "type_id", "2", "forbid", "1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumBannedListActivity.class);
        // banned_type selects the board whose bans are listed.
        intent.putExtra("banned_type", 2);
        ForumBannedListActivity banned = Robolectric.buildActivity(ForumBannedListActivity.class, intent).setup()
                .get();
        final ListView listView = (ListView) banned.findViewById(R.id.forum_banned_lv);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listView.getAdapter().getCount() == 1;
            }
        }));
        // Clicking the remove text in the only row lifts the ban. The list and the server's ban
        // list both drop to 0.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.forum_banned_remove_tv).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listView.getAdapter().getCount() == 0;
            }
        }));
        assertEquals(0, ForumTestSupport.ask(server, "adminforbidlist", "userid", TestSupport.USER2_ID, "type_id", "2")
                .getAsJsonArray().size());
    }

    @Test
    public void othersSeeNoModeration() throws Exception {
        // The default login is a user who does not moderate board 2.
        TestSupport.login();
        ForumDetailActivity detail = ForumDetailTest.openDetail("107", 2);
        assertEquals(View.GONE, detail.findViewById(R.id.forum_detail_top).getVisibility());
    }

    @Test
    public void moderatorDeletesAReply() throws Exception {
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        final ForumDetailActivity detail = ForumDetailTest.openDetail("103", 2);
        // Post 103 starts with one reply.
        assertEquals(1, ForumDetailTest.commentCount(detail));
        ListView listView = ((com.handmark.pulltorefresh.library.PullToRefreshListView) detail
                .findViewById(R.id.forum_detail_comment_listview)).getRefreshableView();
        View floor = ((android.widget.HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()
                .getView(1, null, listView);
        View delete = floor.findViewById(R.id.forum_comment_item_delete);
        // The per-floor delete control is visible only in the moderator's view.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ForumTestSupport.confirmLatestDialog();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ForumDetailTest.commentCount(detail) == 0;
            }
        }));
        assertEquals(0, ForumTestSupport.ask(server, "bbsreplylist", "id", "103").getAsJsonArray().size());
    }

    @Test
    public void moderatorActsFromTheBoardList() throws Exception {
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        // Finds board 2 inline. If it is missing, food stays null and the screen gets a null
        // category.
        com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity food = null;
        for (com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity category : com.ralnevio.yuewuhe.base.BaseApplication
                .getInstance().getHomeResultBean().getmForumCategory()) {
            if (category.getId() == 2) {
                food = category;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.ralnevio.yuewuhe.activity.forum.ForumPostMainActivity.class);
        intent.putExtra(com.ralnevio.yuewuhe.activity.forum.ForumPostMainActivity.KEY_CATEGORY, food);
        com.ralnevio.yuewuhe.activity.forum.ForumPostMainActivity board = Robolectric.buildActivity(
                com.ralnevio.yuewuhe.activity.forum.ForumPostMainActivity.class, intent).setup().get();
        final ListView listView = ((com.handmark.pulltorefresh.library.PullToRefreshListView) board
                .findViewById(R.id.forum_post_main_list)).getRefreshableView();
        // Waits for the board's four posts before it builds any row.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount() == 4;
            }
        }));
        // 第二行是 1001 的"自制葱油饼教程"(107)：推荐，再禁言发帖人
        View row = ((android.widget.HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()
                .getView(1, null, listView);
        // Each row of the moderator's list has its own admin controls.
        assertEquals(View.VISIBLE, row.findViewById(R.id.admin_show_layout).getVisibility());
        row.findViewById(R.id.to_recommend_tv).performClick();
        ForumTestSupport.confirmLatestDialog();
        // Recommending from the row changes no label the test checks, so it waits on the server's
        // recommend flag instead.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post("107").get("recommend").getAsInt() == 1;
            }
        }));
        row.findViewById(R.id.to_shutup_tv).performClick();
        ForumTestSupport.confirmLatestDialog();
        // The ban is confirmed by the moderator's ban list on the server growing to one entry.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ForumTestSupport.ask(server, "adminforbidlist", "userid", TestSupport.USER2_ID, "type_id", "2")
                        .getAsJsonArray().size() == 1;
            }
        }));
    }
}
