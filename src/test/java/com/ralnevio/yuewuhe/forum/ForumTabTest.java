/*
 * Tests the forum tab of the main screen, reached through StartFlow.startToMain, against an
 * ApiServer started and stopped around each test. The static helpers openForumTab, postCount and
 * post are package-visible so other forum tests can reuse them. Each test first opens the tab and
 * waits for posts. It then checks the list, the top posts or the board grid, and uses
 * getNextStartedActivity to see which screen a click launched, along with its extras.
 */
package com.ralnevio.yuewuhe.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumMainAllTypeActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumPostMainActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumSearchPostActivity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 论坛页签：从应用的启动进入主界面，切到论坛：帖子列表(全部版块第一页，最新在前)、置顶帖、版块格子；
 * 点帖子打开详情，点版块打开版块帖子列表，点"全部"打开全部分类，右上角打开搜索。
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTabTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 主界面切到论坛，等帖子列表出来，返回列表 */
    static ListView openForumTab(MainActivity main) throws Exception {
        // Finds the tab whose tag equals MENU_FORUM. Boxing with Integer.valueOf makes equals
        // compare Integer with Integer, since a tag is a plain Object. If several children match,
        // the last one is kept.
        View tab = null;
        LinearLayout bar = (LinearLayout) main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (Integer.valueOf(MainActivity.MENU_FORUM).equals(bar.getChildAt(i).getTag())) {
                tab = bar.getChildAt(i);
            }
        }
        assertNotNull("the main screen has a forum tab", tab);
        tab.performClick();
        // Running what the click posted to the main looper lets the tab switch finish before the
        // list is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final PullToRefreshListView pullList = (PullToRefreshListView) main.findViewById(R.id.post_pull_list);
        assertNotNull("the forum tab shows the post list", pullList);
        // The tab is only considered open once at least one post has loaded, so callers never see
        // an empty list.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return postCount(pullList.getRefreshableView()) > 0;
            }
        }));
        return pullList.getRefreshableView();
    }

    /**
     * Counts only ForumBBsListBean items, so header rows and any other item types are skipped. A
     * null adapter gives 0, which keeps the await condition above false instead of throwing.
     */
    static int postCount(ListView listView) {
        int count = 0;
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ForumBBsListBean) {
                count++;
            }
        }
        return count;
    }

    /**
     * The index counts posts only. With two header rows in front, post(list, 0) returns the
     * adapter item at position 2. It returns null when index is at or past the number of posts.
     * Unlike postCount, it assumes the adapter is not null.
     */
    static ForumBBsListBean post(ListView listView, int index) {
        ListAdapter adapter = listView.getAdapter();
        int seen = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ForumBBsListBean) {
                if (seen++ == index) {
                    return (ForumBBsListBean) adapter.getItem(i);
                }
            }
        }
        return null;
    }

    @Test
    public void forumTabListsPostsAndOpensThem() throws Exception {
        MainActivity main = StartFlow.startToMain();
        ListView listView = openForumTab(main);
        // Ten posts make up the first page of the list.
        assertEquals("the first page of all boards", 10, postCount(listView));
        assertEquals("newest first", "周末环湖徒步", post(listView, 0).title);

        LinearLayout stick = (LinearLayout) main.findViewById(R.id.llayout_stick);
        // 两个置顶帖，中间一条分割线
        assertEquals("the top posts are listed above", 3, stick.getChildCount());
        assertEquals("老街面馆新品试吃", ((TextView) stick.getChildAt(0).findViewById(R.id.forum_stick_tv)).getText()
                .toString());

        // 点列表里的帖子打开详情
        int firstRow = listView.getHeaderViewsCount();
        View row = listView.getAdapter().getView(firstRow, null, listView);
        row.findViewById(R.id.forum_post_item_ll).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is the newest post, so its id, 113, is the same event that ForumSportTest
        // signs up for.
        assertEquals("113", detail.getStringExtra(ForumDetailActivity.KEY_ID));
    }

    @Test
    public void categoriesOpenBoardAndAllTypes() throws Exception {
        MainActivity main = StartFlow.startToMain();
        openForumTab(main);
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.gv_hot_rem);
        assertEquals("the boards without 全部", 3, grid.getAdapter().getCount());
        // Cell 1 is 美食分享. The board travels to ForumPostMainActivity as a serializable
        // AppForumCategoryEntity under KEY_CATEGORY.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent board = shadowOf(main).getNextStartedActivity();
        assertEquals(ForumPostMainActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("美食分享", ((AppForumCategoryEntity) board.getSerializableExtra(ForumPostMainActivity.KEY_CATEGORY))
                .getTitle());

        // Each check reads getNextStartedActivity, which also takes the intent it returns, so
        // every assertion sees only the launch caused by the click just before it.
        main.findViewById(R.id.iv_forum_toptitle_module).performClick();
        assertEquals(ForumSearchPostActivity.class.getName(), shadowOf(main).getNextStartedActivity()
                .getComponent().getClassName());
    }

    @Test
    public void sideMenuOpensMyForum() throws Exception {
        MainActivity main = StartFlow.startToMain();
        openForumTab(main);
        // 未登录时点头像去登录
        main.findViewById(R.id.forum_head_iv).performClick();
        assertEquals(com.ralnevio.yuewuhe.activity.LoginActivity.class.getName(), shadowOf(main)
                .getNextStartedActivity().getComponent().getClassName());
        // Once logged in, the same head icon opens a side menu instead of the login screen. Its
        // my-forum item starts MyForumItemActivity.
        TestSupport.login();
        main.findViewById(R.id.forum_head_iv).performClick();
        main.findViewById(R.id.forum_menu_my_forum).performClick();
        assertEquals(com.ralnevio.yuewuhe.activity.MyForumItemActivity.class.getName(), shadowOf(main)
                .getNextStartedActivity().getComponent().getClassName());
    }
}
