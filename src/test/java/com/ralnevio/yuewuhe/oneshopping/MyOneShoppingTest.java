/*
 * Tests the My one-shopping hub and the screens it opens: participation records split into tabs,
 * winner records with a comment button, and appending to a running term through the cart. Each
 * test logs in and starts a fresh ApiServer. List data loads asynchronously, so tests wait with
 * TestSupport.await until the data count reaches an expected value. The open and list helpers are
 * also used by OneShoppingCommentTest. allLists collects the list from every tab fragment so a
 * test can find the tab that loaded a given count. The last two tests pass an earlier row back
 * into getView as the convertView, to check that a reused row does not keep the previous item's
 * state.
 */
package com.ralnevio.yuewuhe.oneshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MyOneShoppingActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingORecordActivity;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingShopCartActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 我的夺宝：夺宝记录分全部/已揭晓，中奖记录里没晒过单的可以晒单。
 */
@RunWith(RobolectricTestRunner.class)
public class MyOneShoppingTest {

    /**
     * Server for the current test, started in setUp and stopped in tearDown.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 我的夺宝里点一项打开的界面 */
    static <T extends Activity> T open(int item, Class<T> screen) {
        // A new hub activity is built on every call, so the started-activity queue read below
        // holds only this click.
        MyOneShoppingActivity mine = Robolectric.buildActivity(MyOneShoppingActivity.class).setup().get();
        mine.findViewById(item).performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        // Checks that the click started exactly the expected screen, then builds that screen from
        // the same intent so it receives whatever extras the hub put in.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ListView list(Activity activity, int id) {
        // The id refers to a PullToRefreshListView wrapper. getRefreshableView returns the inner
        // ListView, whose adapter and header count the tests rely on.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    @Test
    public void recordsByState() throws Exception {
        OneShoppingORecordActivity records = open(R.id.oneshop_record_item, OneShoppingORecordActivity.class);
        final ListView all = list(records, R.id.orecord_listview);
        // The "all" tab loads four records for the logged-in user.
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(all) == 4));

        // The finished tab shows its records in a separate fragment. The test looks for any list
        // other than the "all" one that holds two items, so it does not depend on the order of
        // fragments in the manager.
        records.findViewById(R.id.record_end_tv).performClick();
        assertTrue(TestSupport.await(() -> {
            for (ListView view : allLists(records)) {
                if (view != all && TestSupport.dataCount(view) == 2) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** 已加进来的各栏的列表 */
    private static java.util.List<ListView> allLists(OneShoppingORecordActivity records) {
        java.util.List<ListView> lists = new java.util.ArrayList<ListView>();
        for (android.support.v4.app.Fragment fragment : records.getSupportFragmentManager().getFragments()) {
            // Fragments whose view has not been created yet are skipped. Every included fragment
            // is expected to have its own orecord_listview.
            if (fragment.getView() != null) {
                lists.add(((PullToRefreshListView) fragment.getView().findViewById(R.id.orecord_listview)).getRefreshableView());
            }
        }
        return lists;
    }

    @Test
    public void winnerRecordOffersComment() throws Exception {
        OneShoppingMyWinnerRecordActivity wins = open(R.id.oneshop_win_item, OneShoppingMyWinnerRecordActivity.class);
        final ListView list = list(wins, R.id.one_shopping_mywinnerrecode_listview);
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(list) == 1));
        // Data rows start after the header views. Passing null as the convertView makes the
        // adapter inflate a fresh row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.oneshop_mywinnerrecord_sdbtn).getVisibility());
    }

    @Test
    public void appendingARunningRecordOpensTheCart() throws Exception {
        OneShoppingORecordActivity records = open(R.id.oneshop_record_item, OneShoppingORecordActivity.class);
        final ListView all = list(records, R.id.orecord_listview);
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(all) == 4));
        // 最新的一条是进行中的 303 第1期
        View row = all.getAdapter().getView(all.getHeaderViewsCount(), null, all);
        TextView append = (TextView) row.findViewById(R.id.qrecord_status_tv);
        // A running term shows "追加" in its status view, and clicking that view is expected to end
        // up opening the cart.
        assertEquals("追加", append.getText().toString());
        append.performClick();
        assertTrue(TestSupport.await(() -> {
            // The cart may be started from the application context rather than the records screen,
            // so the check peeks at the application's queue.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && OneShoppingShopCartActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    /** 已揭晓但还没有中奖人数据的一期，用上一行(有中奖人)的行视图显示：不留别人的中奖人，点了也不打开谁的主页 */
    @Test
    public void finishedRecordWithoutWinnerClearsRecycledWinner() throws Exception {
        OneShoppingORecordActivity records = open(R.id.oneshop_record_item, OneShoppingORecordActivity.class);
        final ListView all = list(records, R.id.orecord_listview);
        assertTrue(TestSupport.await(() -> TestSupport.dataCount(all) == 4));
        android.widget.ListAdapter adapter = all.getAdapter();
        java.util.List<Integer> ended = new java.util.ArrayList<Integer>();
        // Scans the four data rows after the headers. A record counts as finished when its selcted
        // field is non-null, and exactly two are expected.
        for (int i = all.getHeaderViewsCount(); i < all.getHeaderViewsCount() + 4; i++) {
            if (((com.ralnevio.yuewuhe.data.oneshopping.OneShopMyAddRecordBean) adapter.getItem(i)).selcted != null) {
                ended.add(i);
            }
        }
        assertEquals(2, ended.size());
        // The first finished row is rendered fresh and must show a winner name.
        View row = adapter.getView(ended.get(0), null, all);
        assertTrue(((TextView) row.findViewById(R.id.winners_tv)).getText().length() > 0);
        ((com.ralnevio.yuewuhe.data.oneshopping.OneShopMyAddRecordBean) adapter.getItem(ended.get(1))).selcted = null;
        // The second finished item, now with no winner data, is rendered into the first row's
        // view. Its winner text must be empty.
        row = adapter.getView(ended.get(1), row, all);
        assertEquals("", ((TextView) row.findViewById(R.id.winners_tv)).getText().toString());
        // Clears the application's queued intents so that the check after the avatar click sees
        // only what that click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.findViewById(R.id.winner_header_iv).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** 进行中一栏：正在揭晓的一期用了上一行(可追加)的行视图，显示“揭晓中”，点了不追加 */
    @Test
    public void drawingRecordOnRecycledRowDoesNotAppend() throws Exception {
        OneShoppingORecordActivity records = open(R.id.oneshop_record_item, OneShoppingORecordActivity.class);
        // Switches to the in-progress tab before searching the fragments for its list.
        records.findViewById(R.id.record_in_tv).performClick();
        // A one-element array lets the lambda hand the found list back to the test.
        final ListView[] running = new ListView[1];
        assertTrue(TestSupport.await(() -> {
            for (ListView view : allLists(records)) {
                // Lists whose adapter is not set yet are skipped.
                if (view.getAdapter() != null && TestSupport.dataCount(view) == 2) {
                    running[0] = view;
                    return true;
                }
            }
            return false;
        }));
        ListView in = running[0];
        int first = in.getHeaderViewsCount();
        View row = in.getAdapter().getView(first, null, in);
        assertEquals("追加", ((TextView) row.findViewById(R.id.qrecord_status_tv)).getText().toString());
        ((com.ralnevio.yuewuhe.data.oneshopping.OneShopMyAddRecordBean) in.getAdapter().getItem(first + 1)).status = 1;
        // The next item, set to status 1, is rendered into the row view already used for the first
        // item. It must replace "追加" with "揭晓中".
        row = in.getAdapter().getView(first + 1, row, in);
        TextView status = (TextView) row.findViewById(R.id.qrecord_status_tv);
        assertEquals("揭晓中", status.getText().toString());
        // 没有点击处理：不会替上一行追加
        assertEquals(false, status.performClick());
    }
}
