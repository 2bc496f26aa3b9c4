/*
 * Drives the takeaway order list and the evaluation screen through Robolectric, against the
 * ApiServer started before each test and after a login. The first test walks the whole path. The
 * list loads five orders, and a delivered order's evaluate button starts the evaluation activity.
 * Submitting finishes it with EVALUATION_SUCCED, and feeding that result back to the list makes it
 * show the order as finished. The shop's comment list, read straight from the server, then holds
 * the new text. The other two tests build the evaluation activity directly from a hand-made
 * TakeawayOrderBean to check the picture upload and the input checks.
 */
package com.ralnevio.yuewuhe.takeaway;

import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.call;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.row;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayOrderEvaluationActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayOrderListActivity;
import com.ralnevio.yuewuhe.data.takeaway.TakeawayOrderBean;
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
 * 我的外卖订单和评价：列表来自替身；已送达的订单评价后变为已完成，评价出现在店铺的评价里。
 */
@RunWith(RobolectricTestRunner.class)
public class TakeAwayOrderTest {

    /**
     * Created in setUp and stopped in tearDown, so each test runs against its own server.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Login runs after the server starts and before any activity is built.
        TestSupport.login();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static TakeAwayOrderListActivity openList() throws Exception {
        // setup() takes the activity through create, start and resume, so loading begins here; the
        // assert below waits for the five rows instead of reading the list at once.
        TakeAwayOrderListActivity list = Robolectric.buildActivity(TakeAwayOrderListActivity.class).setup().get();
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.lsv_takeaway_order)).getRefreshableView();
        // 用户 1001 的 5 个外卖订单，新下的在前
        assertTrue(TestSupport.awaitCount(listView, 5));
        return list;
    }

    /** 列表里订单号为 orderid 的行的位置 */
    private static int indexOf(TakeAwayOrderListActivity list, String orderid) {
        ListView listView = ((PullToRefreshListView) list.findViewById(R.id.lsv_takeaway_order)).getRefreshableView();
        for (int i = 0; i < TestSupport.dataCount(listView); i++) {
            // The adapter counts the pull-to-refresh header views ahead of the data rows, so the
            // item at data index i sits at i plus getHeaderViewsCount(). The value returned is the
            // data index, which is what row() is given.
            TakeawayOrderBean order = (TakeawayOrderBean) listView.getAdapter().getItem(i + listView.getHeaderViewsCount());
            if (orderid.equals(order.orderid)) {
                return i;
            }
        }
        // An unlisted order fails the test with its id in the message rather than returning a
        // position.
        throw new AssertionError("order " + orderid + " not listed");
    }

    @Test
    public void deliveredOrderIsEvaluatedFromTheList() throws Exception {
        final TakeAwayOrderListActivity list = openList();
        final ListView listView = ((PullToRefreshListView) list.findViewById(R.id.lsv_takeaway_order)).getRefreshableView();

        // 已送达的 4005 可以评价，未付款的 4006 不能
        View delivered = row(listView, indexOf(list, "4005"));
        assertEquals("老街面馆", text(delivered, R.id.tv_order_shop_name));
        assertEquals("已送达,待评价", text(delivered, R.id.tv_order_status));
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.tv_order_evaluate).getVisibility());
        View unpaid = row(listView, indexOf(list, "4006"));
        assertEquals("待付款", text(unpaid, R.id.tv_order_status));
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_order_evaluate).getVisibility());

        // Under Robolectric the click only records the start request; nextStarted hands back that
        // intent, and the activity is built from it so it gets the same extras the list put in.
        delivered.findViewById(R.id.tv_order_evaluate).performClick();
        Intent evaluate = nextStarted(list, TakeAwayOrderEvaluationActivity.class);
        final TakeAwayOrderEvaluationActivity evaluation = Robolectric.buildActivity(
                TakeAwayOrderEvaluationActivity.class, evaluate).setup().get();
        // 默认五星，即 10 分
        assertEquals("10分", text(evaluation, R.id.tv_quality_score));
        ((EditText) evaluation.findViewById(R.id.et_takeaway_order_discuss)).setText("面很筋道，送得准时。");
        // The title bar's right text acts as the submit button; the await below polls until
        // submitting has made the activity finish.
        evaluation.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return evaluation.isFinishing();
            }
        }));
        // The result code checked here is the one handed to the list screen below, and the last
        // toast must be the reward message.
        assertEquals(TakeAwayOrderEvaluationActivity.EVALUATION_SUCCED, shadowOf(evaluation).getResultCode());
        assertEquals("获得2积分5经验", TestSupport.lastToast());

        // 回到列表后重新取：4005 已完成，不能再评价
        shadowOf(list).receiveResult(evaluate, TakeAwayOrderEvaluationActivity.EVALUATION_SUCCED, null);
        // receiveResult gives the list the same intent and result code. The await then polls until
        // order 4005's row shows the finished status, looking the row up again on every poll
        // because a reload can rebuild the rows.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已完成".equals(text(row(listView, indexOf(list, "4005")), R.id.tv_order_status));
            }
        }));
        assertEquals(View.GONE, row(listView, indexOf(list, "4005")).findViewById(R.id.tv_order_evaluate).getVisibility());

        // 评价出现在店铺的评价里，商品质量 10 分
        JsonArray comments = call(server, "method", "outshopcmtlist", "shopid", "21", "page", "0")
                .getAsJsonArray("msg");
        // Index 0 is taken as the newest comment, so the server must list the latest first. Shop
        // 21 is the one whose name order 4005's row showed.
        JsonObject newest = comments.get(0).getAsJsonObject();
        assertEquals("面很筋道，送得准时。", newest.get("content").getAsString());
        // The score "10" matches the default quality rating, shown as 10分 before submitting and
        // never changed.
        assertEquals("10", newest.get("score").getAsString());
    }

    @Test
    public void evaluationWithAPictureShowsAfterTheUpload() throws Exception {
        // pointUploadsAt is paired with clearUploads in the finally block, so a failed assertion
        // does not leave it in place for later tests.
        TestSupport.pointUploadsAt(server);
        try {
            // Only the id and the two time fields are set; the list screen plays no part in this
            // test.
            TakeawayOrderBean order = new TakeawayOrderBean();
            order.orderid = "4005";
            order.planned_time = "2024-05-03 19:30:00";
            order.finish_time = "2024-05-03 19:33:00";
            final TakeAwayOrderEvaluationActivity evaluation = Robolectric.buildActivity(
                    TakeAwayOrderEvaluationActivity.class, new Intent().putExtra("entity", order)).setup().get();
            ((EditText) evaluation.findViewById(R.id.et_takeaway_order_discuss)).setText("图为证");
            // 点"添加图片"格，从相册选一张
            GridView grid = (GridView) evaluation.findViewById(R.id.takeaway_order_post_gridview);
            // performItemClick on position 0 fires the grid's click listener, which is expected to
            // open the popup used on the next line.
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            TestSupport.latestPopup().getContentView().findViewById(R.id.publish_choose_pic_album).performClick();
            TestSupport.pickPictures(evaluation, TestSupport.writePicture("takeaway_cmt.png"));
            // After one picture is picked, the grid has two cells.
            assertEquals(2, grid.getAdapter().getCount());

            evaluation.findViewById(R.id.title_bar_right_text).performClick();
            assertTrue(TestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Submitting with a picture starts a service, and the test waits until
                    // Robolectric has recorded that service start.
                    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
                }
            }));
            // 图片传完之前评价还不显示
            assertEquals(2, shopComments().size());
            // Until runUploadService runs, the shop still lists only its two earlier comments.
            // This shows the evaluation is not posted ahead of its picture. After the run, the
            // activity finishes and the newest comment carries one picture.
            TestSupport.runUploadService();
            assertTrue(TestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return evaluation.isFinishing();
                }
            }));
            JsonObject newest = shopComments().get(0).getAsJsonObject();
            assertEquals("图为证", newest.get("content").getAsString());
            assertEquals(1, newest.getAsJsonArray("pictures").size());
        } finally {
            TestSupport.clearUploads();
        }
    }

    /**
     * Page 0 of shop 21's comments, read from the server rather than through any screen.
     */
    private JsonArray shopComments() {
        return call(server, "method", "outshopcmtlist", "shopid", "21", "page", "0").getAsJsonArray("msg");
    }

    @Test
    public void evaluationNeedsTextAndDeliveryAnswer() throws Exception {
        TakeawayOrderBean order = new TakeawayOrderBean();
        order.orderid = "4005";
        order.planned_time = "2024-05-03 19:30:00";
        order.finish_time = "2024-05-03 19:33:00";
        // Only the entity extra is set; setClassName gives the intent an explicit component naming
        // the evaluation activity in the app package.
        Intent intent = new Intent().putExtra("entity", order);
        TakeAwayOrderEvaluationActivity evaluation = Robolectric.buildActivity(
                TakeAwayOrderEvaluationActivity.class, intent.setClassName("com.ralnevio.yuewuhe",
                        TakeAwayOrderEvaluationActivity.class.getName())).setup().get();

        // 没有文字也没有图片
        evaluation.findViewById(R.id.title_bar_right_text).performClick();
        // Submitting with empty text and no pictures is refused with this toast.
        assertEquals("请输入您的评论!", TestSupport.lastToast());

        // 准时/未准时都不选
        ((EditText) evaluation.findViewById(R.id.et_takeaway_order_discuss)).setText("还行");
        // After this click the test expects neither on-time nor late to be chosen, which the
        // following toast confirms.
        evaluation.findViewById(R.id.llayout_cb_ok).performClick();
        evaluation.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("请选择是否准时送达!", TestSupport.lastToast());

        // 选了未准时送达才显示送达时间
        evaluation.findViewById(R.id.llayot_no_send_check).performClick();
        // The delivery time text appears only once "not on time" is chosen. Its 19:30 comes from
        // planned_time, while finish_time would give 19:33.
        assertEquals(View.VISIBLE, evaluation.findViewById(R.id.tv_send_time).getVisibility());
        assertEquals("送达时间: 19:30", text(evaluation, R.id.tv_send_time));
    }
}
