/*
 * Publishing tests for a logged-in user, with picture uploads pointed at the API stub server. The
 * picture post follows this order: send, wait until the upload service has started, check that the
 * post is not listed yet, run the service with runUploadService, wait for the screen to close,
 * then find the post and its uploaded file. The vote and event tests play the date and cost
 * screens themselves. They feed results back through shadowOf(...).receiveResult and then check
 * the labels and the stored post. newestPost and the event lookup read the first item of page 0
 * from the server.
 */
package com.ralnevio.yuewuhe.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.DateTimeSettingActivity;
import com.ralnevio.yuewuhe.activity.ForumPublishPostActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumPublishCostSetActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumPublishHDActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumPublishVoteActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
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
 * 发帖：带图片的主题帖(图片经上传服务传到替身后帖子才出现在列表)、空标题的提示、文字投票帖、带费用档次的活动帖。
 */
@RunWith(RobolectricTestRunner.class)
public class ForumPublishTest {

    private ApiServer server;

    /**
     * Uploads can only be pointed at the server after it is running. Login comes last, after the
     * start flow has reached main.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ForumTestSupport.pointUploadsAt(server);
        StartFlow.startToMain();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        // Clears upload state before the server stops.
        ForumTestSupport.clearUploads();
        TestSupport.stopServer(server);
    }

    /**
     * All three publish screens read the board from ForumPublishVoteActivity.KEY_OBJ. If no board
     * has this id, no extra is added.
     */
    private static Intent publishIntent(Class<?> screen, int categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (AppForumCategoryEntity category : BaseApplication.getInstance().getHomeResultBean().getmForumCategory()) {
            if (category.getId() == categoryId) {
                intent.putExtra(ForumPublishVoteActivity.KEY_OBJ, category);
            }
        }
        return intent;
    }

    /**
     * Takes the first item of page 0 as the newest post. The get throws if the board is empty.
     */
    private JsonObject newestPost(String typeId) {
        JsonArray list = ForumTestSupport.ask(server, "bbsforumlist", "type_id", typeId, "page", "0").getAsJsonArray();
        return list.get(0).getAsJsonObject();
    }

    @Test
    public void postWithPictureAppearsAfterUpload() throws Exception {
        final ForumPublishPostActivity publish = Robolectric.buildActivity(ForumPublishPostActivity.class,
                publishIntent(ForumPublishPostActivity.class, 1)).setup().get();
        ((EditText) publish.findViewById(R.id.forum_publish_post_title)).setText("小区门口新开了面包店");
        ((EditText) publish.findViewById(R.id.forum_publish_post_content)).setText("全麦面包很好吃");
        // writePicture writes a picture file named "bread.png", and addPicture puts it into the
        // grid.
        ForumTestSupport.addPicture(publish, R.id.forum_publish_post_gridview,
                ForumTestSupport.writePicture("bread.png"));
        publish.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Sending only starts the upload service; the test waits for that before it checks
                // anything.
                return ForumTestSupport.uploadServiceStarted();
            }
        }));
        // Before the upload runs, the newest post in board 1 must not be this one.
        assertTrue("hidden until its picture is uploaded",
                !"小区门口新开了面包店".equals(newestPost("1").get("title").getAsString()));
        // Running the upload finishes the publish, and the screen then closes.
        ForumTestSupport.runUploadService(publish);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }));
        JsonObject post = newestPost("1");
        assertEquals("小区门口新开了面包店", post.get("title").getAsString());
        String pic = post.getAsJsonArray("images").get(0).getAsJsonObject().get("pic").getAsString();
        // Keeps the text after the last '/' of the picture URL as the file name. For example,
        // ".../img/bread.png" gives "bread.png", and that file must exist among the server's
        // uploads.
        assertNotNull(server.uploads().file(pic.substring(pic.lastIndexOf('/') + 1)));
    }

    @Test
    public void emptyTitleGetsTheMessage() throws Exception {
        ForumPublishPostActivity publish = Robolectric.buildActivity(ForumPublishPostActivity.class,
                publishIntent(ForumPublishPostActivity.class, 1)).setup().get();
        ((EditText) publish.findViewById(R.id.forum_publish_post_content)).setText("只有内容");
        publish.findViewById(R.id.title_bar_right_text).performClick();
        // The title is checked before the content, so with both filled except the title, the title
        // message shows.
        assertEquals(publish.getString(R.string.toast_forum_publicpost_title_null), TestSupport.lastToast());

        ((EditText) publish.findViewById(R.id.forum_publish_post_title)).setText("只有标题");
        ((EditText) publish.findViewById(R.id.forum_publish_post_content)).setText("");
        publish.findViewById(R.id.title_bar_right_text).performClick();
        // With a title but no content and no picture, the content-or-picture message shows.
        assertEquals(publish.getString(R.string.toast_forum_publicpost_content_or_pic_null), TestSupport.lastToast());
    }

    @Test
    public void textVotePost() throws Exception {
        final ForumPublishVoteActivity publish = Robolectric.buildActivity(ForumPublishVoteActivity.class,
                publishIntent(ForumPublishVoteActivity.class, 2)).setup().get();
        ((EditText) publish.findViewById(R.id.forum_publish_vote_title)).setText("周末吃什么");
        ((EditText) publish.findViewById(R.id.forum_publish_vote_content)).setText("大家投一票");
        ((android.widget.RadioButton) publish.findViewById(R.id.forum_publish_vote_type_txt)).setChecked(true);
        // The choice rows are read as live child views, so the list must already be laid out with
        // at least two rows.
        ListView choices = (ListView) publish.findViewById(R.id.forum_publish_vote_choices);
        typeInto(choices.getChildAt(0), R.id.forum_publish_choics_vote_item_desc, "火锅");
        typeInto(choices.getChildAt(1), R.id.forum_publish_choics_vote_item_desc, "烧烤");
        // The validity row starts DateTimeSettingActivity. The test returns a day itself with
        // RESULT_DATE and the "birthday" extra key.
        publish.findViewById(R.id.forum_publish_vote_validtime_ly).performClick();
        Intent dateIntent = shadowOf(publish).getNextStartedActivity();
        assertEquals(DateTimeSettingActivity.class.getName(), dateIntent.getComponent().getClassName());
        Intent date = new Intent();
        date.putExtra("birthday", "2030-01-31");
        shadowOf(publish).receiveResult(dateIntent, DateTimeSettingActivity.RESULT_DATE, date);
        assertEquals("2030-01-31", ((TextView) publish.findViewById(R.id.forum_publish_vote_validtime)).getText()
                .toString());
        publish.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }));
        JsonObject vote = newestPost("2");
        assertEquals("周末吃什么", vote.get("title").getAsString());
        JsonArray voteChoices = vote.getAsJsonArray("vote_choices");
        // Both choices are stored, in the order they were typed.
        assertEquals(2, voteChoices.size());
        assertEquals("烧烤", voteChoices.get(1).getAsJsonObject().get("desc").getAsString());
    }

    @Test
    public void eventWithCosts() throws Exception {
        final ForumPublishHDActivity publish = Robolectric.buildActivity(ForumPublishHDActivity.class,
                publishIntent(ForumPublishHDActivity.class, 3)).setup().get();
        ((EditText) publish.findViewById(R.id.forum_publish_hd_title)).setText("亲子烘焙课");
        ((EditText) publish.findViewById(R.id.forum_publish_hd_content)).setText("一起做饼干");
        ((EditText) publish.findViewById(R.id.forum_publish_hd_address)).setText("社区厨房");
        ((EditText) publish.findViewById(R.id.forum_publish_hd_maxcount)).setText("8");
        ((EditText) publish.findViewById(R.id.forum_publish_hd_joinlimit)).setText("2");
        publish.findViewById(R.id.title_bar_right_text).performClick();
        // Everything else is filled in, but no tag has been chosen, so sending stops with this
        // prompt.
        assertEquals("请选择活动标签", TestSupport.lastToast());

        publish.findViewById(R.id.forum_publish_hd_tag_ly).performClick();
        // The tag list is in a popup window; the first tag is chosen, and the event lookup below
        // filters on act_tag "1".
        ListView tags = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.forum_publish_choose_sort_lv);
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
        pickDate(publish, R.id.forum_publish_hd_acttime_ly, "2030-05-01");
        // The sign-up end time is set earlier than the activity time.
        pickDate(publish, R.id.forum_publish_hd_endtime_ly, "2030-04-25");

        // 费用档次：加一档，填好后带回
        publish.findViewById(R.id.forum_publish_hd_cost_ly).performClick();
        // The cost screen is built from the started intent so its result can be sent back by hand.
        Intent costIntent = shadowOf(publish).getNextStartedActivity();
        ForumPublishCostSetActivity costs = Robolectric.buildActivity(ForumPublishCostSetActivity.class, costIntent)
                .setup().get();
        ListView costList = (ListView) costs.findViewById(R.id.forum_cost_set_lv);
        // The last child is the add-tier row. Idling the main looper runs the pending work, so the
        // new tier's row exists before it is used.
        costList.getChildAt(costList.getChildCount() - 1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        costs.findViewById(R.id.title_bar_right_text).performClick();
        // The new tier has no cost yet, so sending names tier 1.
        assertEquals("请填写档次1的费用", TestSupport.lastToast());
        typeInto(costList.getChildAt(0), R.id.forum_cost_et, "30");
        typeInto(costList.getChildAt(0), R.id.forum_cost_count_et, "1");
        costs.findViewById(R.id.title_bar_right_text).performClick();
        // Checked at once without waiting, because the cost screen closes during the click.
        assertTrue(costs.isFinishing());
        // Sends the cost screen's own result code and data back to the publish screen, as the
        // system would.
        shadowOf(publish).receiveResult(costIntent, shadowOf(costs).getResultCode(), shadowOf(costs).getResultIntent());
        // The cost label now reads "1 tier".
        assertEquals("1个档次", ((TextView) publish.findViewById(R.id.forum_publish_hd_cost_tv)).getText().toString());

        publish.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }));
        // Events in board 3 with tag "1", page 0. The first item is the event just published.
        JsonArray events = ForumTestSupport.ask(server, "bbsactlist", "type_id", "3", "act_tag", "1", "page", "0")
                .getAsJsonArray();
        JsonObject event = events.get(0).getAsJsonObject();
        assertEquals("亲子烘焙课", event.get("title").getAsString());
        // The list item lacks the address, limits and costs, so the full post is fetched by its
        // id.
        JsonObject detail = ForumTestSupport.ask(server, "bbsforumdetail", "id", event.get("id").getAsString())
                .getAsJsonObject();
        assertEquals("社区厨房", detail.get("address").getAsString());
        assertEquals(8, detail.get("max_count").getAsInt());
        JsonElement firstCost = detail.getAsJsonArray("costs").get(0);
        assertEquals("30", firstCost.getAsJsonObject().get("cost").getAsString());
    }

    /** 在一行的输入框里输入，再让它失去焦点(应用在失去焦点时把输入写回数据) */
    private static void typeInto(android.view.View row, int editId, String text) {
        // Calls the field's focus listener directly with hasFocus false, so the app stores the
        // text. If the field has no such listener, the call throws.
        EditText edit = (EditText) row.findViewById(editId);
        edit.setText(text);
        edit.getOnFocusChangeListener().onFocusChange(edit, false);
    }

    /**
     * Clicks the date row, then delivers the chosen day back as if DateTimeSettingActivity had
     * returned it with RESULT_DATE and the "birthday" key.
     */
    private static void pickDate(ForumPublishHDActivity publish, int rowId, String day) {
        publish.findViewById(rowId).performClick();
        Intent dateIntent = shadowOf(publish).getNextStartedActivity();
        Intent date = new Intent();
        date.putExtra("birthday", day);
        shadowOf(publish).receiveResult(dateIntent, DateTimeSettingActivity.RESULT_DATE, date);
    }
}
