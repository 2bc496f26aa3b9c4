/*
 * Runs one end-to-end scenario on the house tab of the favourites page against a local ApiServer
 * that setUp starts and tearDown stops for each test. After logging in, the test switches to the
 * house tab, finds the visible fragment's list, opens a detail, and then in edit mode deletes the
 * only row and follows the empty page's button. List loading finishes after the calls that start
 * it, so checks wait through TestSupport.await and awaitCount.
 */
package com.ralnevio.yuewuhe.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.HouseDetailActivity;
import com.ralnevio.yuewuhe.activity.HouseListActivity;
import com.ralnevio.yuewuhe.activity.MineCollectActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 我的收藏-房屋：收藏的房源，点一行看详情，编辑状态下删除，删空后去看房屋列表。
 */
@RunWith(RobolectricTestRunner.class)
public class HouseCollectTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so a favourite deleted here does not affect the next
        // test.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void collectedHouseOpensAndIsDeletedInEditMode() throws Exception {
        // Login comes before the activity is built, so the page loads the logged-in user's
        // favourites.
        TestSupport.login();
        MineCollectActivity collect = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        collect.findViewById(R.id.myFavoriteHouse).performClick();
        // Idling the main looper runs the fragment work posted by the tab click before the
        // fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (android.support.v4.app.Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                page = f.getView();
            }
        }
        // PullToRefreshListView wraps a plain ListView whose adapter position 0 is the refresh
        // header, which is why the single house sits at position 1 below.
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.collect_list)).getRefreshableView();
        assertTrue(TestSupport.awaitCount(list, 1));

        // Position 1 is the first and only data row; the server's favourite there has id "3".
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("intent.detailId"));

        // The right title text switches the page into edit mode, which makes each row's delete
        // view visible.
        collect.findViewById(R.id.title_bar_right_text).performClick();// 编辑
        // The row is built straight from the adapter, so the check sees the adapter's current
        // edit-mode state without waiting for a layout pass.
        View row = list.getAdapter().getView(1, null, list);
        View delete = row.findViewById(R.id.delete_tv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final EmptyLayout empty = (EmptyLayout) page.findViewById(R.id.empty_layout);
        // Deleting the last favourite leaves no data, so the empty layout switches to NODATA once
        // the server replies.
        assertTrue(TestSupport.await(() -> empty.getErrorType() == EmptyLayout.NODATA));
        assertEquals("已取消收藏", TestSupport.lastToast());
        assertEquals(0, TestSupport.dataCount(list));

        // 空页面的按钮：去房屋列表，收藏页关闭
        empty.getErrorBtn().performClick();
        // The empty page's button opens the house list and closes the favourites page.
        assertEquals(HouseListActivity.class.getName(),
                shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
        assertTrue(collect.isFinishing());
    }
}
