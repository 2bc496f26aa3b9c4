/*
 * Tests the house detail page against a local ApiServer that is started and stopped for each test.
 * openDetail launches the page the same way list rows do and waits until loading ends either way.
 * text and clickMenu read views and drive the popup "more" menu. openDetail and text are
 * package-visible so HouseHomeTest reuses them. The tests cover the displayed fields and
 * equipment, links to other houses, calling the contact, collecting through the menu, and an
 * unknown id.
 */
package com.ralnevio.yuewuhe.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.HouseDetailActivity;
import com.ralnevio.yuewuhe.data.house.HouseEquipmentBean;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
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

/**
 * 房屋详情：替身上的房源信息、配套设施(有/没有)和其他房源，拨打电话，更多菜单里收藏；不存在的房源给出提示。
 */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 房屋列表点一行时打开详情的方式 */
    static HouseDetailActivity openDetail(String id) throws Exception {
        // The id goes in the "intent.detailId" extra, the same key the list, home and favourites
        // tests read from launched detail intents.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseDetailActivity.class);
        intent.putExtra("intent.detailId", id);
        final HouseDetailActivity activity = Robolectric.buildActivity(HouseDetailActivity.class, intent).setup().get();
        final EmptyLayout empty = (EmptyLayout) activity.findViewById(R.id.empty_layout);
        // Waits until the empty layout leaves NETWORK_LOADING, which happens on success and on
        // error alike. Callers then check which one they got.
        assertTrue(TestSupport.await(() -> empty.getErrorType() != EmptyLayout.NETWORK_LOADING));
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the popup from the more button and clicks the first row whose title text matches
     * exactly. The titles change with state, for example "收藏" becomes "取消收藏".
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
        // A missing title fails with a message naming it, instead of silently doing nothing.
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void detailShowsHouseEquipmentAndOtherHouses() throws Exception {
        HouseDetailActivity detail = openDetail("2");
        assertEquals("翠苑小区一室 临近学校", text(detail, R.id.house_detail_title));
        assertEquals("1300元/月", text(detail, R.id.house_detail_rent));
        assertEquals("1室0厅1卫", text(detail, R.id.house_detail_type));
        assertEquals("35平米", text(detail, R.id.house_detail_area));
        assertEquals("第3层/共6层", text(detail, R.id.house_detail_floor));
        assertEquals("押1付1", text(detail, R.id.house_detail_pay));
        assertEquals("翠苑小区", text(detail, R.id.house_detail_village));
        assertEquals("城西区 文化路88号", text(detail, R.id.house_detail_address));
        assertEquals("中介", text(detail, R.id.house_detail_from));

        // 全部设施，房源有的 flag 为 "1"：这套只有洗衣机
        GridView equipment = (GridView) detail.findViewById(R.id.house_detail_equipment_grid);
        // The grid lists every equipment type for the house. A flag of "1" marks equipment this
        // house has; item 0 is "0" and item 1 is "1".
        assertEquals(2, equipment.getAdapter().getCount());
        assertEquals("0", ((HouseEquipmentBean) equipment.getAdapter().getItem(0)).getFlag());
        assertEquals("1", ((HouseEquipmentBean) equipment.getAdapter().getItem(1)).getFlag());

        ListView others = (ListView) detail.findViewById(R.id.house_detail_others);
        assertEquals(2, TestSupport.dataCount(others));
        // This ListView has no header, so position 0 is the first other house. Its id, not the
        // current "2", is passed to the next detail page.
        others.performItemClick(null, 0, 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((HouseListItemBean) others.getAdapter().getItem(0)).getId(), next.getStringExtra("intent.detailId"));
    }

    @Test
    public void callDialsTheLinkMan() throws Exception {
        HouseDetailActivity detail = openDetail("1");
        detail.findViewById(R.id.house_detail_call_ll).performClick();
        // Tapping the call row first asks for confirmation; the positive button places the call.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL with a tel: URI built from house 1's contact mobile.
        assertEquals("tel:13800000001", call.getDataString());
    }

    @Test
    public void collectFromTheMoreMenu() throws Exception {
        // Collecting needs a logged-in user, so login comes before the page opens.
        TestSupport.login();
        HouseDetailActivity detail = openDetail("1");
        clickMenu(detail, "收藏");
        // The toast appears only after the server replies, so the test polls lastToast.
        assertTrue(TestSupport.await(() -> "收藏成功".equals(TestSupport.lastToast())));
        // 再收藏一次：菜单已是"取消收藏"
        clickMenu(detail, "取消收藏");
        assertTrue(TestSupport.await(() -> "已取消收藏".equals(TestSupport.lastToast())));
    }

    @Test
    public void missingHouseShowsTheServersMessage() throws Exception {
        // The server knows no house with id 42. The page hides the detail scroll and shows the
        // server's message in the empty layout.
        HouseDetailActivity detail = openDetail("42");
        assertEquals(View.GONE, detail.findViewById(R.id.house_detail_scroll).getVisibility());
        assertEquals("房源不存在", text(detail, R.id.empty_layout_text));
    }
}
