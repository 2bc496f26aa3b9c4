/*
 * Robolectric tests of UsedDetailActivity. openDetail starts it the way a list tap does and waits
 * for loading to end. The tests check the fields shown for item 2, the call flow that ends in an
 * ACTION_CALL intent, collecting through the more menu (a guest is first sent to LoginActivity,
 * and afterwards the entry flips to 取消收藏), and the NODATA message for an unknown id.
 * collectedTitles asks the server directly, so the collect test checks server state and not only
 * the toast.
 */
package com.ralnevio.yuewuhe.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.UsedDetailActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 二手详情：显示替身上的信息，拨打联系电话，从更多菜单收藏(未登录先登录)；不存在的信息给出替身的提示。
 */
@RunWith(RobolectricTestRunner.class)
public class UsedDetailTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 列表点一行时打开详情的方式 */
    static UsedDetailActivity openDetail(String id) throws Exception {
        // The id goes under "intent.detailId", the key the list tests read from the intents the
        // app starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedDetailActivity.class);
        intent.putExtra("intent.detailId", id);
        final UsedDetailActivity activity = Robolectric.buildActivity(UsedDetailActivity.class, intent).setup().get();
        final EmptyLayout empty = (EmptyLayout) activity.findViewById(R.id.empty_layout);
        // Waits until the empty layout leaves NETWORK_LOADING, whether content or an error
        // follows, so callers always get a settled screen.
        assertTrue(TestSupport.await(() -> empty.getErrorType() != EmptyLayout.NETWORK_LOADING));
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 点更多菜单里名为 title 的一项 */
    static void clickMenu(Activity activity, String title) {
        // Tapping the more button shows a popup, and latestPopup returns that newest popup.
        activity.findViewById(R.id.action_bar_more).performClick();
        ViewGroup rows = (ViewGroup) TestSupport.latestPopup().getContentView().findViewById(R.id.menu_popup_list);
        // Rows are matched by their title text, and only the first match is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.menu_item_title)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // No row with that title fails the test and names the missing entry.
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void detailShowsItemAndCallsTheSeller() throws Exception {
        UsedDetailActivity detail = openDetail("2");
        assertEquals("二手手机 128G", text(detail, R.id.used_detail_title));
        assertEquals("¥1200", text(detail, R.id.used_detail_price));
        assertEquals("原价 ¥3299", text(detail, R.id.used_detail_pre_price));
        assertEquals("8成新", text(detail, R.id.used_detail_old));
        assertEquals("城西区", text(detail, R.id.used_detail_district));
        assertEquals("个人", text(detail, R.id.used_detail_identity));
        assertEquals("老张", text(detail, R.id.used_detail_link_man));
        // The seed item has one image, so exactly one child view is expected.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.used_detail_imgs)).getChildCount());

        detail.findViewById(R.id.used_detail_call_ll).performClick();
        // The call button first asks for confirmation in an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the button before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    /** 替身上用户 1001 收藏的二手标题 */
    private String collectedTitles() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "collectlist");
        params.put("userid", TestSupport.USER_ID);
        params.put("type", "7");
        // The reply's msg array holds one object per collected item.
        JsonArray collected = JsonParser.parseString(server.handle(params)).getAsJsonObject().getAsJsonArray("msg");
        StringBuilder titles = new StringBuilder();
        for (JsonElement item : collected) {
            // Joins titles as "a;b;", so callers can test membership with contains; contains also
            // matches inside a longer title.
            titles.append(item.getAsJsonObject().get("title").getAsString()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void collectAsksForLoginThenCollects() throws Exception {
        UsedDetailActivity detail = openDetail("1");
        // Precondition: item 1 is not collected yet.
        assertFalse(collectedTitles().contains("九成新笔记本电脑"));
        clickMenu(detail, "收藏");
        // A guest tapping 收藏 is sent to the login screen instead of collecting.
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // After logging in, the same detail screen is used again without being rebuilt.
        TestSupport.login();
        clickMenu(detail, "收藏");
        // Collecting completes asynchronously, so the test waits for the success toast.
        assertTrue(TestSupport.await(() -> "收藏成功".equals(TestSupport.lastToast())));
        assertTrue(collectedTitles().contains("九成新笔记本电脑"));

        // 已收藏后菜单里是"取消收藏"
        clickMenu(detail, "取消收藏");
        assertTrue(TestSupport.await(() -> "已取消收藏".equals(TestSupport.lastToast())));
        assertFalse(collectedTitles().contains("九成新笔记本电脑"));
    }

    @Test
    public void missingItemShowsTheServersMessage() throws Exception {
        // Id 99 is not in the seed data.
        UsedDetailActivity detail = openDetail("99");
        // With no item, the content scroll view is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.used_detail_scroll).getVisibility());
        assertEquals(EmptyLayout.NODATA, ((EmptyLayout) detail.findViewById(R.id.empty_layout)).getErrorType());
        // The text is the message from the server's reply.
        assertEquals("二手信息不存在", text(detail, R.id.empty_layout_text));
    }
}
