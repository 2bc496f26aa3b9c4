/*
 * Checks the notification list against a stub API server. Each row shows a title and an unread
 * marker. Clicking a row that has a link starts WebViewActivity with that link and hides the row's
 * marker. A second, newly built list activity then shows that the clicked notice stays read and
 * the other stays unread. Row views are built straight from the adapter, so they show the
 * adapter's data at the moment of the check.
 */
package com.ralnevio.yuewuhe.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.NotificationListActivity;
import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 消息通知：列出通知，点开有网址的通知打开网页，点过的记为已读(再打开时仍是已读)。
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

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
     * Waits until the list has an adapter holding at least one row, then returns the list. Callers
     * assert the exact count themselves.
     */
    private static ListView awaitList(NotificationListActivity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.notification_list);
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    private static View row(ListView list, int position) {
        // Passing no recycled view makes the adapter inflate and bind a new row for that position.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void openingANoticeShowsItsPageAndMarksItRead() throws Exception {
        NotificationListActivity notices = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        ListView list = awaitList(notices);
        // The stub serves two notices.
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("五一优惠活动", ((TextView) first.findViewById(R.id.notification_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.notification_unread_iv).getVisibility());

        // The click uses position 0 and id 0, which is the first notice.
        list.performItemClick(first, 0, 0);

        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.yuewuhe.example/act/51", web.getStringExtra(WebViewActivity.INTENT_KEY));
        // Row 0, rebuilt after the click, has its unread marker hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.notification_unread_iv).getVisibility());

        // 再次打开，已读状态还在，另一条仍未读
        NotificationListActivity again = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        // A new activity loads the list again, so the read state seen here is the state that
        // persists beyond the first activity.
        ListView list2 = awaitList(again);
        assertEquals(View.GONE, row(list2, 0).findViewById(R.id.notification_unread_iv).getVisibility());
        assertEquals(View.VISIBLE, row(list2, 1).findViewById(R.id.notification_unread_iv).getVisibility());
    }
}
