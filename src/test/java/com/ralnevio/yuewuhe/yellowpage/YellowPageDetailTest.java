/*
 * Robolectric tests for the yellow-page shop detail screen, run against a stub ApiServer. Each
 * test opens the detail with a shop_id extra and waits until the shop name is filled. They cover
 * calling with the recent-calls screen and its database, navigation depending on the static
 * LocationCoords, collecting from the more menu, commenting and returning to the detail, a guest's
 * comment leading to login, an unknown shop, and the feedback form. setUp does not log in, so
 * tests that do not call TestSupport.login run as a guest.
 */
package com.ralnevio.yuewuhe.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.SimpleGPSNaviActivity;
import com.ralnevio.yuewuhe.activity.YellowPageDetailActivity;
import com.ralnevio.yuewuhe.activity.YellowPageDiscussActivity;
import com.ralnevio.yuewuhe.activity.yellowpage.YellowPageFeedBackActvity;
import com.ralnevio.yuewuhe.activity.yellowpage.YellowPageRecentlyActivity;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.data.database.YellowPageCallHistoryDB;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 黄页商家详情(列表点一行打开)：拨打并记入最近拨打，导航，收藏，评论，纠错；以及空内容、没有定位的提示。
 */
@RunWith(RobolectricTestRunner.class)
public class YellowPageDetailTest {

    /**
     * A fresh stub for each test. These tests open shops 1 to 4 from it and use 42 as an id that
     * yields no data.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // LocationCoords is static, so the fix set in the navigation test would otherwise carry
        // into later tests.
        LocationCoords.latitude = 0;
        LocationCoords.longitude = 0;
        TestSupport.stopServer(server);
    }

    /** 黄页列表点一行时打开详情的方式，等详情填好 */
    static YellowPageDetailActivity openDetail(String shopId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YellowPageDetailActivity.class);
        intent.putExtra("shop_id", shopId);
        final YellowPageDetailActivity detail = Robolectric.buildActivity(YellowPageDetailActivity.class, intent)
                .setup().get();
        // The detail fills in after setup returns, so a non-empty name shows that the shop's data
        // has arrived.
        assertTrue(TestSupport.await(() -> text(detail, R.id.name_tv).length() > 0));
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Opens the more popup and taps the row whose title matches exactly. If no row has that title,
     * for example 取消收藏 before collecting, the test fails.
     */
    static void clickMenu(Activity activity, String title) {
        activity.findViewById(R.id.action_bar_more).performClick();
        ViewGroup rows = (ViewGroup) TestSupport.latestPopup().getContentView().findViewById(R.id.menu_popup_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.menu_item_title)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void callIsRecordedInRecentCalls() throws Exception {
        YellowPageDetailActivity detail = openDetail("3");
        assertEquals("老王水电维修", text(detail, R.id.name_tv));
        assertEquals("13800001111", text(detail, R.id.telephone_tv));

        // 未登录的新用户拨打
        detail.findViewById(R.id.call_phone_ll).performClick();
        // Tapping call shows a confirm dialog with the number. Its call button starts ACTION_CALL
        // with a tel: URI.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800001111", ((TextView) dialog.findViewById(R.id.call_dialog_phone)).getText().toString());
        dialog.findViewById(R.id.call_dialog_call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800001111", call.getDataString());

        // 黄页首页标题栏的"最近拨打"
        YellowPageRecentlyActivity recent = Robolectric.buildActivity(YellowPageRecentlyActivity.class).setup().get();
        ListView calls = (ListView) recent.findViewById(R.id.recently_call_lv);
        // The one call made above is listed. Clearing empties both the list and
        // YellowPageCallHistoryDB.
        assertEquals(1, TestSupport.dataCount(calls));
        // 清除历史记录
        recent.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals(0, TestSupport.dataCount(calls));
        assertTrue(YellowPageCallHistoryDB.getInstance(recent).queryAll().isEmpty());
    }

    @Test
    public void navigateNeedsALocationFix() throws Exception {
        YellowPageDetailActivity detail = openDetail("1");
        // 还没有定位成功
        LocationCoords.latitude = 0;
        LocationCoords.longitude = 0;
        // With latitude and longitude both zero, navigation shows a toast instead of starting the
        // map.
        detail.findViewById(R.id.daohang_ll).performClick();
        assertEquals(string(R.string.toast_gps_has_no_start), TestSupport.lastToast());

        LocationCoords.latitude = 30.2741;
        LocationCoords.longitude = 120.1551;
        detail.findViewById(R.id.daohang_ll).performClick();
        // With a fix set, the navigation screen is started. Its csl.map.lat extra is 30.275200,
        // not the device's 30.2741, written with six decimals.
        Intent navi = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimpleGPSNaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals("30.275200", navi.getStringExtra("csl.map.lat"));
        // Building the map screen from that intent gives a route distance text that starts with
        // 全程.
        SimpleGPSNaviActivity map = Robolectric.buildActivity(SimpleGPSNaviActivity.class, navi).setup().get();
        assertTrue(text(map, R.id.navi_distance_tv), text(map, R.id.navi_distance_tv).startsWith("全程"));
    }

    @Test
    public void collectFromTheMoreMenu() throws Exception {
        TestSupport.login();
        YellowPageDetailActivity detail = openDetail("2");
        clickMenu(detail, "收藏");
        // The collect result arrives asynchronously, so the toast is awaited. The count then reads
        // 1人收藏, and after cancelling it becomes a single space rather than 0人收藏.
        assertTrue(TestSupport.await(() -> string(R.string.toast_collect_success).equals(TestSupport.lastToast())));
        assertEquals("1人收藏", text(detail, R.id.collect_num_tv));
        clickMenu(detail, "取消收藏");
        assertTrue(TestSupport.await(() -> string(R.string.toast_cancel_collect_succed).equals(TestSupport.lastToast())));
        assertEquals(" ", text(detail, R.id.collect_num_tv));
    }

    @Test
    public void commentAndReturnToTheDetail() throws Exception {
        TestSupport.login();
        final YellowPageDetailActivity detail = openDetail("1");
        // Shop 1 starts with two comments in the stub.
        assertEquals("查看全部2条评论", text(detail, R.id.tv_more_discuss));
        detail.findViewById(R.id.discuss_tv).performClick();
        // TestSupport.choose hands the discuss screen opened by the tap to the lambda. The detail
        // is checked again once the lambda has run.
        TestSupport.choose(detail, YellowPageDiscussActivity.class, discuss -> {
            final ListView comments = YellowPageListsTest.list(discuss, R.id.disscus_lv);
            assertTrue(TestSupport.awaitCount(comments, 2));
            EditText input = (EditText) discuss.findViewById(R.id.discuss_input_tv);
            // 只有空格：应用的提示
            input.setText("   ");
            discuss.findViewById(R.id.discuss_commit_tv).performClick();
            assertEquals(string(R.string.toast_comment_content_null), TestSupport.lastToast());

            input.setText("师傅很专业");
            discuss.findViewById(R.id.discuss_commit_tv).performClick();
            // The new comment is posted and the list reloads to 3 rows before the success toast is
            // checked.
            assertTrue(TestSupport.awaitCount(comments, 3));
            assertEquals(string(R.string.toast_comment_success), TestSupport.lastToast());
            // 输入框还在焦点上时按返回(Robolectric 不跟踪焦点，替设备记下)
            shadowOf(discuss).setCurrentFocus(input);
            discuss.onBackPressed();
        });
        // The detail shows the new count on return without being reopened.
        assertEquals("查看全部3条评论", text(detail, R.id.tv_more_discuss));
        // 替身上也有了这条评论
        YellowPageDetailActivity again = openDetail("1");
        assertEquals("查看全部3条评论", text(again, R.id.tv_more_discuss));
    }

    @Test
    public void guestCommentOpensLogin() throws Exception {
        YellowPageDetailActivity detail = openDetail("2");
        detail.findViewById(R.id.discuss_tv).performClick();
        // The discuss screen is opened for a result. As a guest, submitting a comment starts
        // LoginActivity instead of posting it.
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        YellowPageDiscussActivity discuss = Robolectric.buildActivity(YellowPageDiscussActivity.class, open)
                .setup().get();
        ((EditText) discuss.findViewById(R.id.discuss_input_tv)).setText("不错");
        discuss.findViewById(R.id.discuss_commit_tv).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(discuss).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownShopShowsNoData() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YellowPageDetailActivity.class);
        intent.putExtra("shop_id", "42");
        final YellowPageDetailActivity detail = Robolectric.buildActivity(YellowPageDetailActivity.class, intent)
                .setup().get();
        // Shop 42 returns no data. The content layout turns GONE once the reply arrives, and the
        // empty layout is shown.
        assertTrue(TestSupport.await(() -> detail.findViewById(R.id.yellow_content_lay).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void feedbackNeedsAnOption() throws Exception {
        YellowPageDetailActivity detail = openDetail("4");
        detail.findViewById(R.id.recovery_tv).performClick();
        // next consumes the started intent and builds the feedback screen from it.
        YellowPageFeedBackActvity feedback = YellowPageListsTest.next(detail, YellowPageFeedBackActvity.class);

        feedback.findViewById(R.id.title_bar_right_text).performClick();
        // Submitting with no option checked only shows a toast.
        assertEquals("请选择要纠错的选项", TestSupport.lastToast());

        CheckBox phone = (CheckBox) feedback.findViewById(R.id.phone_cb);
        phone.setChecked(true);
        ((EditText) feedback.findViewById(R.id.feddback_et)).setText("电话已停机");
        feedback.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(() -> "提交成功!".equals(TestSupport.lastToast())));
        // After a successful submit the form is reset, which leaves the phone option unchecked.
        assertTrue(!phone.isChecked());
    }
}
