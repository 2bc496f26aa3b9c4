/*
 * Exercises the news screens against a stub API server, started fresh for each test. The list test
 * waits until the local news list holds three data rows. It then builds the first row through the
 * adapter, checks its title, and checks that clicking it starts the detail screen with that item's
 * id. The comment test shows a commit starting LoginActivity while logged out. After
 * TestSupport.login, the same commit brings a success toast and empties the input.
 */
package com.ralnevio.yuewuhe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.NewsLocalActivity;
import com.ralnevio.yuewuhe.activity.NewsdetailsActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * 资讯：本地资讯列表，打开一条资讯，评论(需要登录)。
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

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
    public void localNewsListsNewestFirstAndOpensDetail() throws Exception {
        NewsLocalActivity news = Robolectric.buildActivity(NewsLocalActivity.class).setup().get();
        // The pull-to-refresh wrapper holds the real ListView, and counts, row views and clicks
        // all use that inner list.
        final ListView list = ((PullToRefreshListView) news.findViewById(R.id.news_list)).getRefreshableView();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header and footer rows are taken out of the adapter count so only news rows are
                // counted. For example, an adapter count of 5 with one header and one footer gives
                // 5 - 1 - 1 = 3.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3;
            }
        }));
        // News rows begin after the headers, so position getHeaderViewsCount() is the first item,
        // expected to be the newest.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("社区免费义诊活动", ((TextView) first.findViewById(R.id.news_item_title)).getText().toString());

        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsdetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The id is passed as a string extra, and the first row carries "3".
        assertEquals("3", detail.getStringExtra("intent.detailId"));
    }

    @Test
    public void commentingNeedsLoginAndThenIsPosted() throws Exception {
        // Builds the detail page directly with item id "1", the same extra the list puts on its
        // intent.
        Intent intent = new Intent().putExtra("intent.detailId", "1");
        NewsdetailsActivity detail = Robolectric.buildActivity(NewsdetailsActivity.class, intent).setup().get();
        EditText input = (EditText) detail.findViewById(R.id.discuss_input_tv);
        input.setText("花开得真好");

        // While logged out, the commit click goes to login and posts nothing.
        detail.findViewById(R.id.discuss_commit_tv).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login();
        // Earlier toasts are cleared so the await below can only match a toast raised by the
        // second commit.
        ShadowToast.reset();
        detail.findViewById(R.id.discuss_commit_tv).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "回复成功".equals(TestSupport.lastToast());
            }
        }));
        // A successful post empties the input box.
        assertEquals("", input.getText().toString());
    }
}
