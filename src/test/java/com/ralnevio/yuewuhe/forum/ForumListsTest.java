/*
 * Tests of board post lists, post search and choosing a board and post type from the all-boards
 * screen. category looks a board up in the home data the start flow loaded. posts collects the
 * ForumBBsListBean rows from a list's adapter. awaitTitles waits until those rows match the
 * expected titles exactly, in order. The board test switches filters (essence, newest, type popup)
 * on one screen and checks that the same list view reloads each time.
 */
package com.ralnevio.yuewuhe.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.forum.ForumMainAllTypeActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumPostMainActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumPublishVoteActivity;
import com.ralnevio.yuewuhe.activity.forum.ForumSearchPostActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 版块帖子列表(最新、精华、按类型)、帖子搜索、全部分类里选版块发帖。
 */
@RunWith(RobolectricTestRunner.class)
public class ForumListsTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        StartFlow.startToMain();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Searches the boards from the home result bean. A missing id throws AssertionError, so a
     * board that was never loaded fails with the id in the message instead of causing a null
     * later.
     */
    private static AppForumCategoryEntity category(int id) {
        for (AppForumCategoryEntity category : BaseApplication.getInstance().getHomeResultBean().getmForumCategory()) {
            if (category.getId() == id) {
                return category;
            }
        }
        throw new AssertionError("no category " + id);
    }

    /**
     * The adapter can be null before the first load, and the null check handles that. Rows that
     * are not posts, such as headers, are skipped, so the list holds only posts, in display order.
     */
    private static List<ForumBBsListBean> posts(ListView listView) {
        List<ForumBBsListBean> posts = new ArrayList<ForumBBsListBean>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ForumBBsListBean) {
                posts.add((ForumBBsListBean) adapter.getItem(i));
            }
        }
        return posts;
    }

    /**
     * Needs the same count and the same order. Example: while 4 posts are shown and 1 title is
     * expected, each poll returns false. If the await gives up, the assertion message lists the
     * expected titles.
     */
    private static void awaitTitles(final ListView listView, final String... titles) throws Exception {
        boolean ok = TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ForumBBsListBean> posts = posts(listView);
                if (posts.size() != titles.length) {
                    return false;
                }
                for (int i = 0; i < titles.length; i++) {
                    if (!titles[i].equals(posts.get(i).title)) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertTrue("expected " + java.util.Arrays.toString(titles), ok);
    }

    @Test
    public void boardListsNewestEssenceAndByType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPostMainActivity.class);
        // Board 2 goes to the screen as the KEY_CATEGORY extra.
        intent.putExtra(ForumPostMainActivity.KEY_CATEGORY, category(2));
        ForumPostMainActivity board = Robolectric.buildActivity(ForumPostMainActivity.class, intent).setup().get();
        ListView listView = ((PullToRefreshListView) board.findViewById(R.id.forum_post_main_list)).getRefreshableView();
        awaitTitles(listView, "推荐一家云南菜", "自制葱油饼教程", "老街面馆新品试吃", "你最爱哪家早餐店");

        // The essence tab leaves one post of the four.
        board.findViewById(R.id.rlayout_essence).performClick();
        awaitTitles(listView, "老街面馆新品试吃");

        board.findViewById(R.id.rlayout_newest).performClick();
        awaitTitles(listView, "推荐一家云南菜", "自制葱油饼教程", "老街面馆新品试吃", "你最爱哪家早餐店");
        // The filter opens a popup window rather than a dialog, so its grid is found through the
        // application shadow's latest popup window.
        board.findViewById(R.id.rlayout_screen).performClick();
        android.widget.GridView types = (android.widget.GridView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.forum_sport_pop_gv);
        // 第 2 格为投票帖
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        awaitTitles(listView, "你最爱哪家早餐店");
    }

    @Test
    public void searchFindsPostsByKeyword() throws Exception {
        // Built without extras; it starts with an empty keyword.
        ForumSearchPostActivity search = Robolectric.buildActivity(ForumSearchPostActivity.class).setup().get();
        // An empty keyword only shows a prompt toast.
        search.findViewById(R.id.forum_search_btn).performClick();
        assertEquals("请输入搜索内容", TestSupport.lastToast());

        // 标题或内容里有"公园"的帖子，最新在前
        ((EditText) search.findViewById(R.id.forum_search_et)).setText("公园");
        search.findViewById(R.id.forum_search_btn).performClick();
        ListView listView = ((PullToRefreshListView) search.findViewById(R.id.forum_search_list)).getRefreshableView();
        awaitTitles(listView, "周末环湖徒步", "周末人民公园有花展");
    }

    @Test
    public void allTypesChoosesBoardThenPostType() throws Exception {
        TestSupport.login();
        ForumMainAllTypeActivity allTypes = Robolectric.buildActivity(ForumMainAllTypeActivity.class).setup().get();
        ListView listView = (ListView) allTypes.findViewById(R.id.all_type_main_lv);
        // The home data also holds an "all" entry, which this screen leaves out, so 3 boards
        // remain.
        assertEquals("the boards without 全部", 3, listView.getAdapter().getCount());
        // Clicking board position 2 opens a dialog for choosing the post type; its choices are in
        // lv_select_time.
        listView.performItemClick(listView.getAdapter().getView(2, null, listView), 2, 2);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView types = (ListView) dialog.findViewById(R.id.lv_select_time);
        // Type position 1 leads to the vote publish screen. The board chosen above travels in
        // KEY_OBJ, and its title is checked.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        Intent publish = shadowOf(allTypes).getNextStartedActivity();
        assertEquals(ForumPublishVoteActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("亲子育儿", ((AppForumCategoryEntity) publish.getSerializableExtra(ForumPublishVoteActivity.KEY_OBJ))
                .getTitle());
    }
}
