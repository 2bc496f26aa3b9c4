/*
 * Drives the product comment screen and the introduce screen inside Robolectric, against an
 * ApiServer that each test starts in setUp and stops in tearDown. The comment page is reached in
 * two ways: by clicking the more-comments link on a detail page and reusing the Intent that click
 * started, or by building an Intent by hand with a prod_id extra. openComments builds the activity
 * and waits until its list has data or its empty layout is visible, so assertions run after
 * loading settles. Rows are built straight from the list adapter, and each tap is checked through
 * the Intent it starts.
 */
package com.ralnevio.yuewuhe.product;

import static com.ralnevio.yuewuhe.product.ProdTestSupport.detailIntent;
import static com.ralnevio.yuewuhe.product.ProdTestSupport.openDetail;
import static com.ralnevio.yuewuhe.product.ProdTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.activity.ProdDetailsCommentActivity;
import com.ralnevio.yuewuhe.activity.ProdIntroduceActivity;
import com.ralnevio.yuewuhe.activity.ShowImageActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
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
 * 商品评价(从商品详情的“更多评论”进入)和介绍页。
 */
@RunWith(RobolectricTestRunner.class)
public class ProdCommentTest {

    /**
     * Created anew for each test by setUp and handed to stopServer in tearDown.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Returns once loading has settled, meaning the wrapped adapter holds at least one comment or
     * the empty layout is visible. The result of await is not checked here, so a timeout shows up
     * in the caller's assertions instead.
     */
    private static ProdDetailsCommentActivity openComments(Intent intent) throws Exception {
        final ProdDetailsCommentActivity activity = Robolectric.buildActivity(ProdDetailsCommentActivity.class, intent)
                .setup().get();
        // The pull-to-refresh wrapper holds the real ListView. Its adapter is a
        // HeaderViewListAdapter because of the header rows, and the wrapped adapter gives the
        // comment count without them.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.prod_comment_list)).getRefreshableView();
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0
                        || activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    @Test
    public void commentsOfProductFromDetail() throws Exception {
        ProdDetailsActivity detail = openDetail(detailIntent("1", ProdDetailsActivity.NORMAL_COME));
        // The click only records a start request. That Intent is then passed to openComments, so
        // the comment page opens with the same extras the detail page set.
        detail.findViewById(R.id.more_comment_tv).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProdDetailsCommentActivity.class.getName(), next.getComponent().getClassName());

        ProdDetailsCommentActivity activity = openComments(next);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.prod_comment_list)).getRefreshableView();
        // Product 1 has two comments, which matches the 2 shown in the title text.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("商品评价(2)", text(activity, R.id.comment_count_tv));
        // 下拉头和评分头之后是最新的评价
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row was built at getHeaderViewsCount(), the first position after the header rows,
        // and that position holds the newest comment.
        assertEquals("送得有点慢，面还是好吃的。", text(row, R.id.discuss_info_tv));
        assertEquals("8分", text(row, R.id.discuss_count_grade_tv));

        // 点评价的图片看大图
        GridView pictures = (GridView) row.findViewById(R.id.discuss_show_picture);
        assertEquals(1, pictures.getAdapter().getCount());
        // The comment has one picture, and clicking its cell opens ShowImageActivity with the
        // picture URLs in the imageUrls extra.
        pictures.getAdapter().getView(0, null, pictures).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringArrayExtra("imageUrls")[0].endsWith("/img/cmt_2_a.png"));

        // 点昵称去评价者的个人空间
        row.findViewById(R.id.discuss_nicke_name).performClick();
        // Clicking the nickname opens the commenter's space, and the use_id extra carries the
        // commenter's id, here equal to TestSupport.USER_ID.
        Intent self = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumSelfActivity.class.getName(), self.getComponent().getClassName());
        assertEquals(TestSupport.USER_ID, self.getStringExtra("use_id"));
    }

    @Test
    public void productWithoutCommentsShowsEmptyPage() throws Exception {
        ProdDetailsActivity detail = openDetail(detailIntent("2", ProdDetailsActivity.NORMAL_COME));
        // Product 2 has no comments, so the detail page shows the no-comment text and hides the
        // comment block.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_comment_tv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.discuss_layout).getVisibility());

        // Built by hand with only prod_id. Since product 2 has no comments, openComments returns
        // through its empty-layout branch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProdDetailsCommentActivity.class);
        intent.putExtra("prod_id", "2");
        ProdDetailsCommentActivity activity = openComments(intent);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("暂无评价", text(activity, R.id.empty_layout_text));
    }

    @Test
    public void introduceShowsTextOrNoData() throws Exception {
        // 商家页的“描述”这样打开介绍页
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProdIntroduceActivity.class);
        intent.putExtra("prod_introduce", "三十年老字号，现熬骨汤手工面。");
        intent.putExtra("title", "商家介绍");
        ProdIntroduceActivity activity = Robolectric.buildActivity(ProdIntroduceActivity.class, intent).setup().get();
        assertEquals("三十年老字号，现熬骨汤手工面。", text(activity, R.id.prod_introduce_tv));

        // Without a prod_introduce extra, the text view falls back to the no-data text.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), ProdIntroduceActivity.class);
        empty.putExtra("title", "商家介绍");
        ProdIntroduceActivity emptyActivity = Robolectric.buildActivity(ProdIntroduceActivity.class, empty).setup().get();
        assertEquals("暂无数据", text(emptyActivity, R.id.prod_introduce_tv));
    }
}
