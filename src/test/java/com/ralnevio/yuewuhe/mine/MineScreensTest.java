/*
 * Tests screens opened from the Mine page against a stub API server: notifications, wallet, my
 * issues, customer service, workbench and date picking. rows waits until a list has data and
 * returns its count without the pull-to-refresh header and footer; dataRows counts without
 * waiting. View0 reads a row's text by id. Several tests run first as a guest and then after
 * TestSupport.login, to compare what each sees.
 */
package com.ralnevio.yuewuhe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.DateTimeSettingActivity;
import com.ralnevio.yuewuhe.activity.KeFuActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MyIssueActivity;
import com.ralnevio.yuewuhe.activity.MyMoneyActivity;
import com.ralnevio.yuewuhe.activity.NotificationInfoActivity;
import com.ralnevio.yuewuhe.activity.UsedDetailActivity;
import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.activity.WorkIndexActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgWindowActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * 我的页面打开的其它界面：通知、钱包、我的发布、客服、工作台、选择日期。
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 列表的数据行数(不算下拉刷新的头尾)，等到有数据为止 */
    private static int rows(final ListView list) throws Exception {
        // The await result is ignored: if no data arrives, rows returns 0 and the caller's count
        // assertion fails. For the same reason rows cannot be used to wait for an empty list.
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dataRows(list) > 0;
            }
        });
        return dataRows(list);
    }

    private static int dataRows(ListView list) {
        if (list.getAdapter() == null) {
            return 0;
        }
        // e.g. an adapter count of 3 with one header and one footer gives 1 data row.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void notificationsListPublicAndOwnNotices() throws Exception {
        NotificationInfoActivity guest = Robolectric.buildActivity(NotificationInfoActivity.class).setup().get();
        // A guest sees 2 public notices; logged in, the user's own notice makes 3.
        assertEquals(2, rows((ListView) guest.findViewById(R.id.notification_list)));

        TestSupport.login();
        NotificationInfoActivity mine = Robolectric.buildActivity(NotificationInfoActivity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.notification_list);
        assertEquals(3, rows(list));
        // 新的在前
        View0 first = new View0(list.getAdapter().getView(0, null, list));
        assertEquals("您的优惠券即将到期", first.text(R.id.notification_title_tv));
    }

    @Test
    public void walletShowsBalanceAndOpensItsPages() throws Exception {
        TestSupport.login();
        MyMoneyActivity money = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        final TextView balance = (TextView) money.findViewById(R.id.money_balance_tv);
        // The balance loads asynchronously, so the test waits for the currency suffix before
        // checking the exact text.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return balance.getText().toString().endsWith("同城币");
            }
        }));
        assertEquals("50.0同城币", balance.getText().toString());

        money.findViewById(R.id.title_bar_right_text).performClick();// 充值
        Intent recharge = shadowOf(money).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), recharge.getComponent().getClassName());
        // Recharge and the record item both open WebViewActivity. The URL must end with exactly
        // the query shown.
        assertTrue(recharge.getStringExtra(WebViewActivity.INTENT_KEY).endsWith("deposits.php?accid=165&userid=1001"));
        money.findViewById(R.id.money_record_item).performClick();
        Intent record = shadowOf(money).getNextStartedActivity();
        assertTrue(record.getStringExtra(WebViewActivity.INTENT_KEY).endsWith("consumer_record.php?accid=165&userid=1001"));
    }

    @Test
    public void myIssueListsOwnItemsOpensAndDeletesThem() throws Exception {
        TestSupport.login();
        final MyIssueActivity issue = Robolectric.buildActivity(MyIssueActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) issue.findViewById(R.id.issue_list)).getRefreshableView();
        assertEquals(1, rows(list));

        // Position 1 is the first data row past the header; a null view is enough for the click
        // listener here.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(issue).getNextStartedActivity();
        assertEquals(UsedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("intent.detailId"));

        // A long press asks for confirmation; the looper is drained after accepting so the delete
        // request goes out.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除成功".equals(TestSupport.lastToast());
            }
        }));
        assertEquals(0, dataRows(list));

        // 房屋分类：自己发布的一套
        ((android.widget.RadioButton) issue.findViewById(R.id.issue_tab_house_rb)).setChecked(true);
        assertEquals(1, rows(list));
    }

    @Test
    public void customerServiceListsPlatformStaffAndOpensChat() throws Exception {
        KeFuActivity kefu = Robolectric.buildActivity(KeFuActivity.class).setup().get();
        ListView list = (ListView) kefu.findViewById(R.id.kefu_list);
        assertEquals(1, rows(list));
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("老张", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.tv_send_msg).performClick();
        // Logged out, the send button opens login instead of a chat.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(kefu).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login();
        // The same row view is clicked again after login, so the handler checks login state at
        // click time.
        row.findViewById(R.id.tv_send_msg).performClick();
        Intent chat = shadowOf(kefu).getNextStartedActivity();
        assertEquals(ChatMsgWindowActivity.class.getName(), chat.getComponent().getClassName());
        ChatGroupMsgEntity entity = (ChatGroupMsgEntity) chat.getSerializableExtra(
                ChatMsgWindowActivity.KEY_CHATGROUPMSGENTITY);
        assertEquals(TestSupport.USER2_ID, entity.getSenderId());
    }

    @Test
    public void workIndexOpensTheAccountsWorkbenchPage() throws Exception {
        TestSupport.login();
        Intent intent = new Intent().putExtra(AppConfig.WorkIndex.WEIHUI_FUWEHUIID, AppConfig.accountId);
        WorkIndexActivity work = Robolectric.buildActivity(WorkIndexActivity.class, intent).setup().get();
        assertEquals("工作台", ((TextView) work.findViewById(R.id.tv_center_title)).getText().toString());
        // The workbench screen puts its page URL into its own intent under
        // WebViewActivity.INTENT_KEY; the URL must end with the exact query shown.
        String url = work.getIntent().getStringExtra(WebViewActivity.INTENT_KEY);
        assertTrue(url, url.endsWith("work_index.php?accid=165&member_id=1001"));
    }

    @Test
    public void voteEndDateCannotBeInThePast() {
        // Started with request_code 101; in this mode a date before today is refused with a toast.
        Intent intent = new Intent().putExtra("request_code", 101);
        DateTimeSettingActivity date = Robolectric.buildActivity(DateTimeSettingActivity.class, intent).setup().get();
        DatePicker picker = (DatePicker) date.findViewById(R.id.date_setting_picker);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is computed from the current clock, so the refusal holds on any day. Calendar
        // months start at 0, as updateDate expects.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH),
                yesterday.get(Calendar.DAY_OF_MONTH));
        date.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("截止日期不能早于今天", TestSupport.lastToast());

        // Month 0 is January, so 2030, 0, 5 must come back zero-padded as "2030-01-05" under
        // "birthday" with RESULT_DATE.
        picker.updateDate(2030, 0, 5);
        date.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals(DateTimeSettingActivity.RESULT_DATE, shadowOf(date).getResultCode());
        assertEquals("2030-01-05", shadowOf(date).getResultIntent().getStringExtra("birthday"));
    }

    /** 列表项的文字 */
    private static final class View0 {
        /**
         * The row view whose child text views text() reads.
         */
        private final android.view.View view;

        View0(android.view.View view) {
            this.view = view;
        }

        String text(int id) {
            TextView tv = (TextView) view.findViewById(id);
            // A wrong id fails here with a clear assertion instead of a null pointer.
            assertNotNull(tv);
            return tv.getText().toString();
        }
    }
}
