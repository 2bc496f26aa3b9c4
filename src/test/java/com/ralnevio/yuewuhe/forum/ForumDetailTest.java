/*
 * Tests of the post detail screen, run against the API stub after the start flow has reached the
 * main screen. openDetail builds ForumDetailActivity from a post id and a board type id and waits
 * until the post body is visible. commentCount reads the reply count from the list's wrapped
 * adapter. Both are package-level statics that ForumModerationTest also uses. Each test acts
 * through the views, then reads the server back through ForumTestSupport.ask or code to confirm
 * the change was stored there too, not only on screen.
 */
package com.ralnevio.yuewuhe.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.activity.ReportActivity;
import com.ralnevio.yuewuhe.activity.ShowImageActivity;
import com.ralnevio.yuewuhe.enums.ReportFromType;
import com.ralnevio.yuewuhe.activity.forum.ForumCommentDetailActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumReplyMainPostActivity;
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
 * 看帖子(ForumDetailActivity)：内容、图片、回复(第一页 10 楼)；点赞；投票；回复帖子和回复一层楼。
 */
@RunWith(RobolectricTestRunner.class)
public class ForumDetailTest {

    private ApiServer server;

    /**
     * Each test gets a fresh server and passes the start flow. Tests that need a user log in
     * themselves, so the default state here is logged out.
     */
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
     * KEY_ID carries the post id as a string and KEY_TYPE_ID the board. setup() runs the activity
     * through resume, but the post arrives asynchronously, so the method only returns once
     * body_lay is visible and fails the test if it never appears.
     */
    static ForumDetailActivity openDetail(String id, int typeId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailActivity.class);
        intent.putExtra(ForumDetailActivity.KEY_ID, id);
        intent.putExtra(ForumDetailActivity.KEY_TYPE_ID, typeId);
        final ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
        assertTrue("the post is shown", TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.body_lay).getVisibility() == View.VISIBLE;
            }
        }));
        return detail;
    }

    /** 回复列表里的回复数(不含第一项的占位) */
    static int commentCount(ForumDetailActivity detail) {
        // The ListView inside the PullToRefreshListView gets header and footer views, so its
        // adapter is a HeaderViewListAdapter and the real rows come from the wrapped adapter.
        ListView listView = ((PullToRefreshListView) detail.findViewById(R.id.forum_detail_comment_listview))
                .getRefreshableView();
        // Example: a wrapped count of 11 means one placeholder plus 10 replies, so 10 is returned.
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount() - 1;
    }

    @Test
    public void postShowsContentPicturesAndReplies() throws Exception {
        ForumDetailActivity detail = openDetail("101", 1);
        assertTrue(((TextView) detail.findViewById(R.id.forum_detail_title)).getText().toString()
                .contains("周末人民公园有花展"));
        assertEquals("郁金香开了，带孩子去看看吧，门口有停车位。",
                ((TextView) detail.findViewById(R.id.forum_detail_content)).getText().toString());
        // The header shows 12 replies in total, while the list below holds only the first page of
        // 10.
        assertEquals("12", ((TextView) detail.findViewById(R.id.forum_detail_reback_count)).getText().toString());
        assertEquals("the first page of replies", 10, commentCount(detail));

        // 两张图片的格子，点一张查看大图
        android.widget.GridView images = (android.widget.GridView) detail.findViewById(R.id.forum_detail_gridview);
        assertEquals(2, images.getAdapter().getCount());
        // getView(1, ...) builds a fresh view for the second picture and clicks it. The started
        // intent must carry image_position 1. The default of -1 makes a missing extra fail the
        // check.
        images.getAdapter().getView(1, null, images).performClick();
        Intent show = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("image_position", -1));
    }

    @Test
    public void likeAndVote() throws Exception {
        // Liking and voting require a logged-in user.
        TestSupport.login();
        final ForumDetailActivity detail = openDetail("101", 1);
        detail.findViewById(R.id.forum_detail_zan_btn).performClick();
        // Waits for the like count to read "2" once the server has answered.
        assertTrue("the like is counted", TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(((TextView) detail.findViewById(R.id.forum_detail_zan_count)).getText().toString());
            }
        }));

        // Post 102 in board 2 is a vote post.
        final ForumDetailActivity vote = openDetail("102", 2);
        ListView choices = (ListView) vote.findViewById(R.id.forum_detail_vote_choices_txts);
        // Voting before picking a choice only shows a prompt toast.
        vote.findViewById(R.id.forum_detail_vote_btn).performClick();
        assertEquals("请选择投票选项", TestSupport.lastToast());
        // Selects the first choice by clicking a freshly built view for its row.
        choices.getAdapter().getView(0, null, choices).performClick();
        vote.findViewById(R.id.forum_detail_vote_btn).performClick();
        // The vote button's text changes to "already voted today" once the vote is accepted.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "今日已投".equals(((TextView) vote.findViewById(R.id.forum_detail_vote_btn)).getText().toString());
            }
        }));
        // Reads post 102 back from the server: after this vote the first choice's count is 13.
        JsonObject post = ForumTestSupport.ask(server, "bbsforumdetail", "id", "102").getAsJsonObject();
        assertEquals(13, post.getAsJsonArray("vote_choices").get(0).getAsJsonObject().get("count").getAsInt());
    }

    @Test
    public void replyToPostAndToFloor() throws Exception {
        TestSupport.login();
        ForumDetailActivity detail = openDetail("103", 2);
        // The reply screen is only started as an intent. The test checks the target class, then
        // builds the activity from that intent itself.
        detail.findViewById(R.id.forum_detail_reback).performClick();
        Intent replyIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ForumReplyMainPostActivity.class.getName(), replyIntent.getComponent().getClassName());
        final ForumReplyMainPostActivity reply = Robolectric.buildActivity(ForumReplyMainPostActivity.class,
                replyIntent).setup().get();
        ((EditText) reply.findViewById(R.id.forum_reply_content)).setText("我也去吃过");
        // The title bar's right text is the send button.
        reply.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reply screen closes itself once the server accepts the reply.
                return reply.isFinishing();
            }
        }));
        // Post 103 now has 2 floors, and the new reply is the second.
        JsonArray floors = ForumTestSupport.ask(server, "bbsreplylist", "id", "103").getAsJsonArray();
        assertEquals(2, floors.size());
        assertEquals("我也去吃过", floors.get(1).getAsJsonObject().get("content").getAsString());

        // 点第一楼，进回复详情回复这一楼
        ListView listView = ((PullToRefreshListView) detail.findViewById(R.id.forum_detail_comment_listview))
                .getRefreshableView();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
        // Wrapped position 1 is the first real floor, because position 0 is the placeholder that
        // commentCount also skips.
        View floor = adapter.getWrappedAdapter().getView(1, null, listView);
        floor.performClick();
        Intent floorIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ForumCommentDetailActivity.class.getName(), floorIntent.getComponent().getClassName());
        final ForumCommentDetailActivity floorDetail = Robolectric.buildActivity(ForumCommentDetailActivity.class,
                floorIntent).setup().get();
        final EditText input = (EditText) floorDetail.findViewById(R.id.forum_comment_detail_input);
        input.setText("明天一起");
        floorDetail.findViewById(R.id.forum_comment_detail_send).performClick();
        // 发出成功后输入框清空(上面回帖时已有同样的提示，不能只等提示)
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return input.getText().length() == 0;
            }
        }));
        // Only checked after the input has cleared, because the same toast may already be on
        // screen from the reply above.
        assertEquals(floorDetail.getString(R.string.toast_comment_success), TestSupport.lastToast());
        // Floor "1013" is the floor clicked above. Its comments now hold just the new reply, and
        // reuserid is the logged-in user.
        JsonArray children = ForumTestSupport.ask(server, "bbsreplydetail", "id", "1013").getAsJsonArray().get(0)
                .getAsJsonObject().getAsJsonArray("comments");
        assertEquals(1, children.size());
        assertEquals("明天一起", children.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(TestSupport.USER_ID, children.get(0).getAsJsonObject().get("reuserid").getAsString());
    }

    @Test
    public void reportPostOnce() throws Exception {
        TestSupport.login();
        // Opens the report screen straight away for post "105", with the from-type value of
        // ReportFromType.FORUM.
        final ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                        .putExtra(ReportActivity.KEY_ID, "105")
                        .putExtra(ReportActivity.KEY_FROM_TYPE, ReportFromType.FORUM.getValue())).setup().get();
        final android.widget.GridView types = (android.widget.GridView) report.findViewById(R.id.report_type_gv);
        // The report reasons load asynchronously; the test waits until all 5 cells are there.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types.getAdapter().getCount() == 5;
            }
        }));
        report.findViewById(R.id.title_bar_right_text).performClick();
        // Sending without a reason only shows a prompt.
        assertEquals("请选择举报原因", TestSupport.lastToast());
        // Selects the reason at position 3 by clicking the check icon inside its cell.
        types.getAdapter().getView(3, null, types).findViewById(R.id.reprot_gride_item_check_iv).performClick();
        report.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.isFinishing();
            }
        }));
        // 同一人对同一帖只能举报一次
        assertEquals("502", ForumTestSupport.code(server, "reportcreate", "userid", TestSupport.USER_ID, "id", "105",
                "from_type", "1", "type", "1"));
    }
}
