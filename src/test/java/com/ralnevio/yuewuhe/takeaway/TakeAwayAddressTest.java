/*
 * Covers the takeaway address screens against the stub server with a logged-in user: opening
 * address management the way the order page does, adding an address through the map picker and the
 * form, choosing it back into the order, deleting an address, refusing one outside the shop's
 * delivery range, and the order in which the add form reports bad fields. Activities never start
 * each other here: each started intent is captured and built by hand, and results are passed back
 * with receiveResult. The location properties set in setUp are cleared again in tearDown.
 */
package com.ralnevio.yuewuhe.takeaway;

import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.call;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.clickItem;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.row;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.shop;
import static com.ralnevio.yuewuhe.takeaway.TakeAwayTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.GLocationMapActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayAddAddressActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayAddressManagerActivity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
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
 * 外卖配送地址：从下单页打开地址管理，在地图上定位、填写后新增，选中带回下单页；删除；表单的提示。
 */
@RunWith(RobolectricTestRunner.class)
public class TakeAwayAddressTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // 定位替身报告的位置：老街面馆附近
        System.setProperty("amap.latitude", "30.2760");
        System.setProperty("amap.longitude", "120.1570");
        // Login is needed because the add form takes its contact fields from the logged-in user
        // and addresses belong to a user.
        TestSupport.login();
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
        TestSupport.stopServer(server);
    }

    /** 像下单页那样打开地址管理：当前地址(还没有)和店铺 */
    private TakeAwayAddressManagerActivity openManager() throws Exception {
        // The null is cast so putExtra resolves to the Serializable overload; info carries shop 21
        // fetched from the stub.
        Intent intent = new Intent().putExtra("entity", (TakeAwayAddressBean) null)
                .putExtra("info", shop(server, 21));
        TakeAwayAddressManagerActivity manager = Robolectric.buildActivity(
                TakeAwayAddressManagerActivity.class, intent).setup().get();
        // The stub user starts with two saved addresses, so two rows means the list has loaded.
        assertTrue(TestSupport.awaitCount(addressList(manager), 2));
        return manager;
    }

    private static ListView addressList(TakeAwayAddressManagerActivity manager) {
        return (ListView) manager.findViewById(R.id.address_lv);
    }

    @Test
    public void newAddressIsPickedOnTheMapSavedAndChosen() throws Exception {
        final TakeAwayAddressManagerActivity manager = openManager();
        manager.findViewById(R.id.tv_add_address).performClick();
        Intent addIntent = nextStarted(manager, TakeAwayAddAddressActivity.class);
        final TakeAwayAddAddressActivity add = Robolectric.buildActivity(TakeAwayAddAddressActivity.class, addIntent)
                .setup().get();
        // 联系人和电话取自登录用户
        assertEquals("小悦", ((EditText) add.findViewById(R.id.et_linkman)).getText().toString());
        assertEquals("13800000001", ((EditText) add.findViewById(R.id.et_linkman_phone)).getText().toString());

        // 地图选址：定位后手动输入地址
        add.findViewById(R.id.rl_loaciton).performClick();
        Intent mapIntent = nextStarted(add, GLocationMapActivity.class);
        final GLocationMapActivity map = Robolectric.buildActivity(GLocationMapActivity.class, mapIntent).setup().get();
        TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        map.findViewById(R.id.tv_input_address).performClick();
        // The address input dialog is the latest dialog known to Robolectric's dialog shadow.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_dialog_edit)).setText("人民路66号");
        input.findViewById(R.id.confirm_dialog_ok).performClick();
        // Confirming finishes the map screen with RESULT_SELECTED and the typed text under
        // DATA_SEL_ADDRESS.
        assertTrue(map.isFinishing());
        assertEquals(GLocationMapActivity.RESULT_SELECTED, shadowOf(map).getResultCode());
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals("人民路66号", picked.getStringExtra("DATA_SEL_ADDRESS"));
        // Activities built separately do not exchange results, so the map's result is handed to
        // the add screen by hand.
        shadowOf(add).receiveResult(mapIntent, GLocationMapActivity.RESULT_SELECTED, picked);
        assertEquals("人民路66号", text(add, R.id.et_address));

        ((EditText) add.findViewById(R.id.et_detailaddress)).setText("2单元301");
        // Saving goes through the stub, so the test waits for the screen to finish instead of
        // checking at once.
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        }));
        assertEquals(TakeAwayAddAddressActivity.ADD_ADDRESS_CODE, shadowOf(add).getResultCode());

        // 回到地址管理：重新取，新地址在最前
        shadowOf(manager).receiveResult(addIntent, TakeAwayAddAddressActivity.ADD_ADDRESS_CODE,
                shadowOf(add).getResultIntent());
        // The manager reloads after the result; three rows means the new address joined the two
        // existing ones.
        assertTrue(TestSupport.awaitCount(addressList(manager), 3));
        View first = row(addressList(manager), 0);
        // The row shows the address and the detail part joined with no separator.
        assertEquals("人民路66号2单元301", text(first, R.id.tv_address));
        assertEquals("13800000001", text(first, R.id.tv_consignee_phone));
        // 在店铺 3 公里内
        assertEquals(View.GONE, first.findViewById(R.id.tv_range_flag).getVisibility());

        // 选中带回下单页
        clickItem(addressList(manager), 0);
        assertTrue(manager.isFinishing());
        // Choosing finishes the manager with ORDER_COME_IN and the bean as the entity extra; its
        // address field holds only the base address.
        assertEquals(TakeAwayAddressManagerActivity.ORDER_COME_IN, shadowOf(manager).getResultCode());
        TakeAwayAddressBean chosen = (TakeAwayAddressBean) shadowOf(manager).getResultIntent()
                .getSerializableExtra("entity");
        assertEquals("人民路66号", chosen.address);
        // Asking the stub directly confirms the address was stored, not only shown.
        assertEquals(3, call(server, "method", "outaddresslist", "userid", TestSupport.USER_ID)
                .getAsJsonArray("msg").size());
    }

    @Test
    public void addressIsDeletedAndFarAddressIsRefused() throws Exception {
        TakeAwayAddressManagerActivity manager = openManager();
        // 文化路88号创意园离老街面馆 0.9 公里，在范围内；删除它
        View second = row(addressList(manager), 0);
        assertEquals("文化路88号创意园B座6楼", text(second, R.id.tv_address));
        second.findViewById(R.id.tv_address_delete).performClick();
        // Deleting goes to the stub and the list reloads to one row; the stub's own count below
        // confirms it.
        assertTrue(TestSupport.awaitCount(addressList(manager), 1));
        assertEquals(1, call(server, "method", "outaddresslist", "userid", TestSupport.USER_ID)
                .getAsJsonArray("msg").size());

        // 用一家配送范围很小的店铺打开：地址超出范围，不能选
        TakeAwayOutShopBean nearShop = shop(server, 21);
        // A scope of 0 puts the remaining address out of range, so its row shows the range flag.
        nearShop.shipping_scope = "0";
        Intent intent = new Intent().putExtra("entity", (TakeAwayAddressBean) null).putExtra("info", nearShop);
        TakeAwayAddressManagerActivity picker = Robolectric.buildActivity(
                TakeAwayAddressManagerActivity.class, intent).setup().get();
        assertTrue(TestSupport.awaitCount(addressList(picker), 1));
        assertEquals(View.VISIBLE, row(addressList(picker), 0).findViewById(R.id.tv_range_flag).getVisibility());
        clickItem(addressList(picker), 0);
        // Clicking an out-of-range address only shows this toast.
        assertEquals("不在配送范围内,请选择配送范围内的地址!", TestSupport.lastToast());
        // The picker stays open, so no address reaches the order page.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void formStopsAtTheFirstMissingOrWrongField() throws Exception {
        // Opened straight in add mode with no map result, so the location check is the last one
        // left to fail.
        Intent intent = new Intent().putExtra("code", TakeAwayAddAddressActivity.ADD_ADDRESS_CODE);
        TakeAwayAddAddressActivity add = Robolectric.buildActivity(TakeAwayAddAddressActivity.class, intent)
                .setup().get();
        View save = add.findViewById(R.id.title_bar_right_text);
        // Each save below fixes only the field reported before, showing the checks run address,
        // detail address, phone, location, and stop at the first failure.
        save.performClick();
        assertEquals("请填写配送地址!", TestSupport.lastToast());

        ((TextView) add.findViewById(R.id.et_address)).setText("人民路66号");
        save.performClick();
        assertEquals("请填写详细地址!", TestSupport.lastToast());

        ((EditText) add.findViewById(R.id.et_detailaddress)).setText("2单元301");
        ((EditText) add.findViewById(R.id.et_linkman_phone)).setText("12345");
        // A five-digit number fails the phone check.
        save.performClick();
        assertEquals("请输入正确的联系电话!", TestSupport.lastToast());

        // 没有在地图上定位过
        ((EditText) add.findViewById(R.id.et_linkman_phone)).setText("13800000009");
        // The fields are all filled, but with no map pick the location check still refuses.
        save.performClick();
        assertEquals("请重新定位!", TestSupport.lastToast());
    }
}
