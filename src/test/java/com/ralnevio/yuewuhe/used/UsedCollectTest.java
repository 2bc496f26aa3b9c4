/*
 * Robolectric test of the used-goods tab on the collection screen. After logging in, it opens
 * MineCollectActivity, switches to the used tab and takes the list from the visible fragment. It
 * then checks that tapping the collected item opens its detail, that a long press plus a confirmed
 * dialog removes it until the empty layout shows NODATA, and that the empty layout's button opens
 * the used category list and finishes the screen. A server is started before each test and stopped
 * after it.
 */
package com.ralnevio.yuewuhe.used;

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
import com.ralnevio.yuewuhe.activity.MineCollectActivity;
import com.ralnevio.yuewuhe.activity.UsedDetailActivity;
import com.ralnevio.yuewuhe.activity.UsedSortListActivity;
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
 * 我的收藏-二手：收藏的二手，点一行看详情，长按取消收藏，删空后去二手分类。
 */
@RunWith(RobolectricTestRunner.class)
public class UsedCollectTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void collectedUsedOpensAndIsDeletedByLongPress() throws Exception {
        // Logs in before the screen is built, so the screen starts with a logged-in user.
        TestSupport.login();
        MineCollectActivity collect = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        collect.findViewById(R.id.myFavoriteUsed).performClick();
        // Runs the queued main-looper work so the tab switch takes effect before the fragments are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // The last visible fragment wins; if none is visible, page stays null and the next line
        // throws NullPointerException.
        for (android.support.v4.app.Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                page = f.getView();
            }
        }
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.collect_list)).getRefreshableView();
        // Waits until the list holds exactly one collected item.
        assertTrue(TestSupport.awaitCount(list, 1));

        // Position 1 because the pull-to-refresh header sits at position 0.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(UsedDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail id is passed as a string extra; the collected seed item has id "2".
        assertEquals("2", detail.getStringExtra("intent.detailId"));

        // Calls the long-click listener directly with the same header-shifted position 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final EmptyLayout empty = (EmptyLayout) page.findViewById(R.id.empty_layout);
        // Deleting the only item leaves no data, so the empty layout switches to NODATA.
        assertTrue(TestSupport.await(() -> empty.getErrorType() == EmptyLayout.NODATA));
        assertEquals("已取消收藏", TestSupport.lastToast());
        assertEquals(0, TestSupport.dataCount(list));

        // 空页面的按钮：去二手分类，收藏页关闭
        empty.getErrorBtn().performClick();
        // The detail intent was already consumed above, so this reads the screen started by the
        // empty layout's button.
        assertEquals(UsedSortListActivity.class.getName(),
                shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
        // Besides opening the category list, the button also finishes the collection screen.
        assertTrue(collect.isFinishing());
    }
}
