/*
 * Tests the comment flow for won items: opening a comment's detail from My comments, and
 * publishing a new comment from a winner record. setUp calls TestSupport.pointUploadsAt with the
 * test server, and tearDown clears the uploads before stopping it. Publishing needs both text and
 * at least one picture. Submitting starts a service, which the test runs itself with
 * runUploadService; after that the publish screen finishes and the comment appears in My comments.
 */
package com.ralnevio.yuewuhe.oneshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingCommentDetailActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingMyCommentActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingPublishCommentActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 晒单：我的晒单和晒单详情；中奖记录里晒单(要有内容和图片)，图片传完后出现在我的晒单里。
 */
@RunWith(RobolectricTestRunner.class)
public class OneShoppingCommentTest {

    /**
     * Server for the current test, started in setUp and stopped in tearDown.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.pointUploadsAt(server);
    }

    @After
    public void tearDown() {
        TestSupport.clearUploads();
        TestSupport.stopServer(server);
    }

    @Test
    public void myCommentOpensDetail() throws Exception {
        // This test logs in as the second test user, who has one existing comment.
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        OneShoppingMyCommentActivity mine = MyOneShoppingTest.open(R.id.oneshop_comment_item, OneShoppingMyCommentActivity.class);
        final ListView list = MyOneShoppingTest.list(mine, R.id.one_shopping_mycomment_listview);
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(list) == 1));
        int row = list.getHeaderViewsCount();
        // The row is passed as the clicked view, and its adapter position is used as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        OneShoppingCommentDetailActivity detail = Robolectric.buildActivity(OneShoppingCommentDetailActivity.class, intent)
                .setup().get();
        assertEquals("只花了三块钱就中了手机，太幸运了！",
                ((TextView) detail.findViewById(R.id.one_shopping_comment_content_tv)).getText().toString());
    }

    @Test
    public void publishFromWinnerRecord() throws Exception {
        TestSupport.login();
        OneShoppingMyWinnerRecordActivity wins = MyOneShoppingTest.open(R.id.oneshop_win_item,
                OneShoppingMyWinnerRecordActivity.class);
        final ListView list = MyOneShoppingTest.list(wins, R.id.one_shopping_mywinnerrecode_listview);
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(list) == 1));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.oneshop_mywinnerrecord_sdbtn)
                .performClick();
        final OneShoppingPublishCommentActivity publish = Robolectric.buildActivity(OneShoppingPublishCommentActivity.class,
                shadowOf(wins).getNextStartedActivityForResult().intent).setup().get();

        ((EditText) publish.findViewById(R.id.oneshop_publish_post_content)).setText("电饭煲煮饭很香");
        publish.findViewById(R.id.title_bar_right_text).performClick();
        // Content alone is refused with a toast, because a picture is also required.
        assertEquals("请输入晒单内容并且添加图片!", TestSupport.lastToast());

        android.widget.GridView grid = (android.widget.GridView) publish.findViewById(R.id.oneshop_publish_post_gridview);
        // Tapping the first grid cell opens a popup with the picture source choices.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TestSupport.latestPopup().getContentView().findViewById(R.id.publish_choose_pic_album).performClick();
        TestSupport.pickPictures(publish, TestSupport.writePicture("rice.png"));
        publish.findViewById(R.id.title_bar_right_text).performClick();
        // Submitting starts the upload service, and the test waits for that service intent to
        // appear before running it.
        assertTrue(TestSupport.await(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .peekNextStartedService() != null));
        TestSupport.runUploadService();
        assertTrue(TestSupport.await(() -> publish.isFinishing()));

        OneShoppingMyCommentActivity mine = MyOneShoppingTest.open(R.id.oneshop_comment_item, OneShoppingMyCommentActivity.class);
        final ListView comments = MyOneShoppingTest.list(mine, R.id.one_shopping_mycomment_listview);
        // Once the upload has finished, My comments lists the new comment.
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(comments) == 1));
        assertEquals(View.VISIBLE, comments.getVisibility());
    }
}
