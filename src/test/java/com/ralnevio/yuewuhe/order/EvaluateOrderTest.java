/*
 * Drives the review screen reached from a goods line of a completed order, and checks what the
 * ApiServer records afterwards. Each test opens the screen through openEvaluate. That helper opens
 * MyOrderActivity with code 4 and clicks the review button on one goods line of order 3001.
 * lineCommented then reads that order back from the server and reports whether a line's is_cmt
 * flag is 1. setUp points uploads at the server and logs in before any screen opens. tearDown
 * clears uploads before stopping the server.
 */
package com.ralnevio.yuewuhe.order;

import static com.ralnevio.yuewuhe.order.MyOrderTest.awaitOrders;
import static com.ralnevio.yuewuhe.order.MyOrderTest.openOrders;
import static com.ralnevio.yuewuhe.order.MyOrderTest.row;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.EvaluateOrderActivity;
import com.ralnevio.yuewuhe.activity.MyOrderActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * 评价：从我的订单(已完成)点商品的评价，打星、写评价、加图片后发表；评价在替身上记下，图片上传完评价才显示。
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateOrderTest {

    /**
     * Started in setUp and stopped in tearDown. lineCommented queries it directly for the stored
     * order instead of going through a screen.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Done before login and before any screen opens, so the upload target used in
        // evaluatesWithPictureAfterUpload already refers to this server.
        TestSupport.pointUploadsAt(server);
        TestSupport.login();
    }

    @After
    public void tearDown() {
        // Upload state is cleared first and the server stopped last, the reverse of the order used
        // in setUp.
        TestSupport.clearUploads();
        TestSupport.stopServer(server);
    }

    /** 我的订单 -> 已完成 -> 订单 3001 的第 line 个商品的"评价" */
    private static EvaluateOrderActivity openEvaluate(int line) throws Exception {
        // Code 4 opens the tab holding order 3001, and the next line expects exactly one card
        // there.
        MyOrderActivity orders = openOrders(4);
        assertTrue(awaitOrders(orders, 1));
        // line picks a child of the card's goods layout. In these tests 0 is the goods line
        // checked as lineid 1, and 1 is the line checked as lineid 2.
        View goods = ((ViewGroup) row(orders, 0).findViewById(R.id.my_order_goods_layout)).getChildAt(line);
        goods.findViewById(R.id.my_order_evaluate_tv).performClick();
        // The click only queues a start request. nextStarted confirms it targets
        // EvaluateOrderActivity, and open replays that same Intent, so whatever extras the order
        // screen attached reach the review screen.
        return OrderTestSupport.open(EvaluateOrderActivity.class, nextStarted(orders, EvaluateOrderActivity.class));
    }

    private boolean lineCommented(String lineid) {
        // Reads order 3001 of the logged-in user. If order returns null, getAsJsonArray throws and
        // the test fails instead of getting false.
        for (JsonElement line : order(server, TestSupport.USER_ID, "3001").getAsJsonArray("sub")) {
            JsonObject sub = line.getAsJsonObject();
            if (lineid.equals(sub.get("lineid").getAsString())) {
                // Only is_cmt equal to 1 counts as reviewed, and the first matching lineid
                // decides.
                return sub.get("is_cmt").getAsInt() == 1;
            }
        }
        // A lineid not present in the order reads as not reviewed.
        return false;
    }

    @Test
    public void evaluatesWithStarsAndText() throws Exception {
        final EvaluateOrderActivity activity = openEvaluate(0);
        assertEquals("老街面馆", ((TextView) activity.findViewById(R.id.trade_name_tv)).getText().toString());
        assertEquals("招牌牛肉面", ((TextView) activity.findViewById(R.id.introduce_titel_tv)).getText().toString());
        ((EditText) activity.findViewById(R.id.evaluate_edittext)).setText("面很劲道");
        // Text alone is enough to post here; no star is touched in this test.
        activity.findViewById(R.id.post_comment_ib).performClick();

        // Posting completes asynchronously, so the test waits for a next-activity request instead
        // of checking right after the click.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        // startsWith rather than equals, so any text after the success phrase does not matter.
        assertTrue(TestSupport.lastToast().startsWith("评论成功"));
        // After posting, the screen sends the user to the order list at code 4, the same tab it
        // was opened from.
        assertEquals(4, nextStarted(activity, MyOrderActivity.class).getIntExtra("code", -1));
        assertTrue(lineCommented("1"));
        assertFalse(lineCommented("2"));
    }

    @Test
    public void evaluatesWithPictureAfterUpload() throws Exception {
        final EvaluateOrderActivity activity = openEvaluate(1);
        ((EditText) activity.findViewById(R.id.evaluate_edittext)).setText("皮薄馅多");
        GridView grid = (GridView) activity.findViewById(R.id.evaluate_imags_grid);
        // With no pictures chosen, position 0 of the grid is the add cell, and clicking it opens a
        // popup for choosing where pictures come from.
        View add = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(add, 0, 0);
        TestSupport.latestPopup().getContentView().findViewById(R.id.publish_choose_pic_album).performClick();
        TestSupport.pickPictures(activity, TestSupport.writePicture("evaluate_pic.png"));
        // One picked picture plus the add cell gives a count of 2.
        assertEquals(2, grid.getAdapter().getCount());

        activity.findViewById(R.id.post_comment_ib).performClick();
        // With a picture attached, posting starts a service. The wait therefore checks the
        // application's started-service queue rather than the activity's.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
            }
        }));
        // The screen is expected to finish only after the upload service has been run here.
        TestSupport.runUploadService();
        assertTrue("the screen closes once the picture is uploaded", TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }));
        assertEquals(4, nextStarted(activity, MyOrderActivity.class).getIntExtra("code", -1));
        assertTrue(lineCommented("2"));
    }

    @Test
    public void emptyEvaluationIsRefusedAndLeavingAsks() throws Exception {
        EvaluateOrderActivity activity = openEvaluate(0);
        // Empty text is refused with a toast, and the check below shows the line is still
        // unreviewed on the server.
        activity.findViewById(R.id.post_comment_ib).performClick();
        assertEquals("请输入评论!", TestSupport.lastToast());
        assertFalse(lineCommented("1"));

        // 改了星(质量打 4 星)：返回时先问是否放弃
        ((ViewGroup) activity.findViewById(R.id.quality_start_layout)).getChildAt(3).performClick();
        // Once a star has changed, back asks for confirmation instead of closing right away.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button confirms leaving without posting.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click queued before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textEvaluationClosesTheScreen() throws Exception {
        // 只写文字的评价发表成功后评价页关掉，不能再发一次
        final EvaluateOrderActivity activity = openEvaluate(0);
        ((EditText) activity.findViewById(R.id.evaluate_edittext)).setText("汤很鲜");
        activity.findViewById(R.id.post_comment_ib).performClick();
        // Same wait as in evaluatesWithStarsAndText, written as a lambda; it is satisfied once a
        // next activity is requested.
        assertTrue(TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertTrue(lineCommented("1"));
        assertTrue(activity.isFinishing());
    }
}
