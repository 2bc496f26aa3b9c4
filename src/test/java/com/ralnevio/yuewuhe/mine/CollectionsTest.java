/*
 * Tests the "my collections" screens against a stub API server, logged in, with a
 * MineCollectActivity built in setUp. Each category lives in a fragment holding a pull-to-refresh
 * list. shownList finds the visible fragment's list, dataRows counts its rows minus headers and
 * footers, and awaitRows polls until that count matches. Removals go through an AlertDialog
 * accepted by confirmDialog. The news detail menu is used to add and remove a collection, and the
 * collection page is rebuilt each time to see the server's state.
 */
package com.ralnevio.yuewuhe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.activity.MineCollectActivity;
import com.ralnevio.yuewuhe.activity.MyCollectionTabActivity;
import com.ralnevio.yuewuhe.activity.NewsdetailsActivity;
import com.ralnevio.yuewuhe.activity.fragment.CollectFragmentFactory;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * 我的收藏：各类收藏的列表，打开一条，取消收藏(长按或编辑状态下的删除按钮)；在资讯详情的菜单里收藏和取消。
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    private ApiServer server;
    /**
     * The activity whose fragments shownList searches. Some tests put a MyCollectionTabActivity
     * here, which compiles only because it is a MineCollectActivity.
     */
    private MineCollectActivity collect;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login();
        collect = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 当前显示的分类的列表 */
    private ListView shownList() {
        View list = null;
        // If several fragments are visible the last one wins. If none is visible, list stays null
        // and the call below throws.
        for (android.support.v4.app.Fragment f : collect.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null) {
                list = f.getView().findViewById(R.id.collect_list);
            }
        }
        // The ids lead to the pull-to-refresh wrapper; its refreshable view is the real ListView,
        // including the header the wrapper adds.
        return ((PullToRefreshListView) list).getRefreshableView();
    }

    /**
     * The adapter count includes header and footer views, e.g. a count of 3 with one header and
     * one footer is 1 data row. A null adapter means nothing has loaded yet, so it counts as 0.
     */
    private static int dataRows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * shownList is looked up again on every poll, because after a tab click the visible fragment
     * may still be changing. A timeout fails the assertion.
     */
    private ListView awaitRows(final int rows) throws Exception {
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dataRows(shownList()) == rows;
            }
        }));
        return shownList();
    }

    /**
     * After the positive button is clicked, the main looper is drained so work the click posted
     * has run before the test checks anything.
     */
    private void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void merchantsListedAndRemovedByLongPress() throws Exception {
        final ListView list = awaitRows(1);
        // Position 1 is the first data row, past the header at position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        confirmDialog();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已取消收藏".equals(TestSupport.lastToast());
            }
        }));
        // The same list object stays valid, because removal reloads rows in place rather than
        // replacing the fragment.
        assertEquals(0, dataRows(list));
    }

    @Test
    public void otherKindsAreListedUnderTheirTabs() throws Exception {
        // Each tab click brings that category's fragment forward. The stub returns one item per
        // category.
        collect.findViewById(R.id.myFavoriteGoods).performClick();
        awaitRows(1);
        collect.findViewById(R.id.myFavoriteYellow).performClick();
        awaitRows(1);
        collect.findViewById(R.id.myFavoriteHouse).performClick();
        awaitRows(1);
        collect.findViewById(R.id.myFavoriteUsed).performClick();
        awaitRows(1);
        // 回到已加载过的分类，列表还在
        collect.findViewById(R.id.myFavoriteMerchant).performClick();
        awaitRows(1);
    }

    /** 收藏的帖子列表：列出收藏的帖子，点一条打开帖子详情 */
    @Test
    public void collectedPostsAreListedAndOpen() throws Exception {
        // Posts have no tab here, so their fragment is swapped into the container directly.
        // commitNow makes it visible before awaitRows looks.
        collect.getSupportFragmentManager().beginTransaction().replace(R.id.collect_item_list,
                CollectFragmentFactory.create(CollectFragmentFactory.BbsKind.getType())).commitNow();
        ListView list = awaitRows(1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        list.performItemClick(row, 1, 0);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the id of the collected post as served by the stub.
        assertEquals("102", detail.getStringExtra(ForumDetailActivity.KEY_ID));
    }

    /** 收藏页上又开过一个资讯收藏页并关掉后，收藏页的"编辑"仍让列表出现删除按钮 */
    @Test
    public void editStillReachesTheListAfterAnotherCollectionPageCloses() throws Exception {
        collect.findViewById(R.id.myFavoriteYellow).performClick();
        ListView list = awaitRows(1);
        // Another collection page is built and destroyed while this one stays open. Edit on this
        // page must still reach its own list.
        Robolectric.buildActivity(MyCollectionTabActivity.class).setup().destroy();
        collect.findViewById(R.id.title_bar_right_text).performClick();// 编辑
        // getView builds a fresh row, so it reflects the current edit mode rather than a stale
        // view.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete_tv).getVisibility());
    }

    @Test
    public void newsCollectionOpensAnItemAndEditModeDeletesIt() throws Exception {
        // This page hides the category scroller and shows only news collections.
        collect = Robolectric.buildActivity(MyCollectionTabActivity.class).setup().get();
        assertEquals(View.GONE, collect.findViewById(R.id.collect_title_scrollview).getVisibility());
        ListView list = awaitRows(1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("人民公园春季花展开幕",
                ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());

        list.performItemClick(row, 1, 0);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(NewsdetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The news detail receives the item under the int extra "values".
        assertEquals(1, detail.getIntExtra("values", 0));

        collect.findViewById(R.id.title_bar_right_text).performClick();// 编辑
        // Edit flips the title button to its "done" label and shows a delete button on each row; a
        // fresh row is built to see it.
        assertEquals("完成", ((TextView) collect.findViewById(R.id.title_bar_right_text)).getText().toString());
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View delete = row.findViewById(R.id.news_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        confirmDialog();
        awaitRows(0);
    }

    /** 资讯详情右上角菜单的收藏行(第三行) */
    private static View newsCollectRow(NewsdetailsActivity news) {
        news.findViewById(R.id.iv_right_share).performClick();
        return ((ViewGroup) TestSupport.latestPopup().getContentView().findViewById(R.id.menu_popup_list)).getChildAt(2);
    }

    @Test
    public void newsMenuCollectsAndASecondTapRemoves() throws Exception {
        NewsdetailsActivity news = Robolectric.buildActivity(NewsdetailsActivity.class,
                new Intent().putExtra("intent.detailId", "3")).setup().get();
        final WebView page = (WebView) news.findViewById(R.id.news_webView);
        // Waits until the page has loaded a URL before the menu is used.
        assertTrue(TestSupport.await(() -> shadowOf(page).getLastLoadedUrl() != null));
        newsCollectRow(news).performClick();
        assertTrue(TestSupport.await(() -> "收藏成功".equals(TestSupport.lastToast())));
        collect = Robolectric.buildActivity(MyCollectionTabActivity.class).setup().get();
        // A new collection page lists the server's state: the old item plus the new one, with the
        // new one first.
        ListView list = awaitRows(2);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("社区免费义诊活动", ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());

        // The same detail's menu row now shows the uncollect label.
        View uncollect = newsCollectRow(news);
        assertEquals("取消收藏", ((TextView) uncollect.findViewById(R.id.menu_item_title)).getText().toString());
        uncollect.performClick();
        assertTrue(TestSupport.await(() -> "取消收藏成功".equals(TestSupport.lastToast())));
        // Rebuilt again, so the count comes from a fresh load after the removal.
        collect = Robolectric.buildActivity(MyCollectionTabActivity.class).setup().get();
        awaitRows(1);
    }
}
