/*
 * Tests the term detail screen. An ended term shows its winner, lucky number, winner count and
 * buyer records, with the buy bar hidden. An open term shows the buy bar and the remaining count.
 * openDetail builds the screen with the "id" and "term_id" extras, and OneShoppingCartPayTest also
 * uses it. text reads a TextView's text by id. Each test waits for a layout to become visible,
 * because the detail loads asynchronously.
 */
package com.ralnevio.yuewuhe.oneshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingWinnerRecordActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * 一期的详情：已揭晓的显示中奖人和幸运号码、参与记录；往期揭晓列出该商品揭晓过的期。
 */
@RunWith(RobolectricTestRunner.class)
public class OneShoppingDetailTest {

    /**
     * Server for the current test, started in setUp and stopped in tearDown.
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

    /** 首页或记录里点一期时打开详情的方式 */
    static OneShoppingDetailActivity openDetail(String prodId, String termId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneShoppingDetailActivity.class);
        intent.putExtra("id", prodId);
        // Both extras are passed as strings, for example product "301" and term "1".
        intent.putExtra("term_id", termId);
        return Robolectric.buildActivity(OneShoppingDetailActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void endedTermShowsWinnerBuyersAndPastTerms() throws Exception {
        final OneShoppingDetailActivity detail = openDetail("301", "1");
        // The winner block becomes visible only after the ended term has loaded, so the other
        // checks come after this wait.
        assertTrue(TestSupport.await(() -> detail.findViewById(R.id.detail_winner_ly).getVisibility() == View.VISIBLE));
        assertEquals("10002456", text(detail, R.id.detail_open_number));
        assertEquals("3", text(detail, R.id.detail_winner_count));
        assertEquals(View.GONE, detail.findViewById(R.id.detail_bottom_ly).getVisibility());
        // The buyer list is a plain ListView without headers, so its adapter count is the number
        // of buyers: 2.
        assertEquals(2, ((ListView) detail.findViewById(R.id.detail_buyer_list)).getAdapter().getCount());

        // The past-draws link starts the winner record screen for this product, which lists one
        // earlier drawn term.
        detail.findViewById(R.id.detail_records_tv).performClick();
        Intent past = shadowOf(detail).getNextStartedActivity();
        final OneShoppingWinnerRecordActivity records = Robolectric.buildActivity(OneShoppingWinnerRecordActivity.class, past)
                .setup().get();
        final ListView list = ((PullToRefreshListView) records.findViewById(R.id.one_shopping_winnerrecode_listview))
                .getRefreshableView();
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(list) == 1));
    }

    @Test
    public void openTermOffersBuying() throws Exception {
        final OneShoppingDetailActivity detail = openDetail("302", "0");
        assertTrue(TestSupport.await(() -> detail.findViewById(R.id.detail_bottom_ly).getVisibility() == View.VISIBLE));
        // For an open term the remaining count is shown in the form "剩余:279", and the winner block
        // stays hidden.
        assertEquals("剩余:279", text(detail, R.id.detail_left_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.detail_winner_ly).getVisibility());
    }
}
