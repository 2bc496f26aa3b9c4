/*
 * Drives ForumReplyMainPostActivity under Robolectric against an ApiServer started for each test,
 * and checks the replies to post 103 by asking that server for bbsreplylist. setUp points the
 * upload URL property at the server, and tearDown clears it before stopping the server, so no test
 * reuses another test's server. The picture test depends on this order: fill in the text, add a
 * picture, submit, wait for the upload service to be started, check that the count is still 1, run
 * the service, then wait for the activity to finish. The empty-reply test submits with nothing
 * filled in and expects a toast and no new reply.
 */
package com.ralnevio.yuewuhe.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.forum.ForumReplyMainPostActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * 回复帖子(ForumReplyMainPostActivity)：带图片的回复经上传服务传到替身后才显示；空回复有提示。
 */
@RunWith(RobolectricTestRunner.class)
public class ForumReplyTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ForumTestSupport.pointUploadsAt(server);
    }

    @After
    public void tearDown() {
        ForumTestSupport.clearUploads();
        TestSupport.stopServer(server);
    }

    /**
     * setup() takes the activity through its normal start lifecycle, and the forum id arrives as
     * the KEY_FORUM_ID extra, just as when the app launches the screen.
     */
    private ForumReplyMainPostActivity openReply(String forumId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ForumReplyMainPostActivity.class);
        intent.putExtra(ForumReplyMainPostActivity.KEY_FORUM_ID, forumId);
        ActivityController<ForumReplyMainPostActivity> controller = Robolectric.buildActivity(
                ForumReplyMainPostActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void replyWithPictureIsShownAfterUpload() throws Exception {
        TestSupport.login();
        final ForumReplyMainPostActivity reply = openReply("103");
        ((EditText) reply.findViewById(R.id.forum_reply_content)).setText("看起来很好吃");
        // The PNG is written to the cache dir and then picked through the grid's add-picture cell
        // and the album popup, the same way a user adds one.
        ForumTestSupport.addPicture(reply, R.id.forum_reply_gridview, ForumTestSupport.writePicture("reply_pic.png"));
        // The title bar's right-hand text is the submit control on this screen.
        reply.findViewById(R.id.title_bar_right_text).performClick();

        // 回复先建立，图片上传完之前不显示
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ForumTestSupport.uploadServiceStarted();
            }
        }));
        // At this point the upload service has been started but has not run, so the list must
        // still hold only its earlier reply.
        assertEquals(1, replyCount());
        // Robolectric records startService calls without running them, so the test runs the
        // service itself.
        ForumTestSupport.runUploadService(reply);
        assertTrue("the reply is published once its picture is uploaded", TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        assertEquals(2, replyCount());
        JsonArray replies = ForumTestSupport.ask(server, "bbsreplylist", "id", "103", "floor", "0", "order", "1")
                .getAsJsonArray();
        // The test takes the last element of the order=1 listing as the new reply, so it relies on
        // that listing putting the newest reply at the end.
        JsonElement last = replies.get(replies.size() - 1);
        assertEquals("看起来很好吃", last.getAsJsonObject().get("content").getAsString());
        // Only the text after the last '/' of the pic value is used as the file name to look up in
        // server.uploads(), so with a value like x/y/p.png the lookup is p.png.
        String pic = last.getAsJsonObject().getAsJsonArray("images").get(0).getAsJsonObject().get("pic").getAsString();
        assertNotNull("the stand-in holds the uploaded picture",
                server.uploads().file(pic.substring(pic.lastIndexOf('/') + 1)));
    }

    @Test
    public void emptyReplyGetsTheMessage() throws Exception {
        TestSupport.login();
        ForumReplyMainPostActivity reply = openReply("103");
        reply.findViewById(R.id.title_bar_right_text).performClick();
        // The expected text comes from the app's own string resource. The unchanged count shows
        // that nothing was posted.
        assertEquals(reply.getString(R.string.toast_forum_publicpost_content_or_pic_null), TestSupport.lastToast());
        assertEquals(1, replyCount());
    }

    /**
     * Asks the server directly with the same query as the picture test, without going through any
     * UI, so the count does not depend on what the screen shows.
     */
    private int replyCount() {
        return ForumTestSupport.ask(server, "bbsreplylist", "id", "103", "floor", "0", "order", "1")
                .getAsJsonArray().size();
    }
}
