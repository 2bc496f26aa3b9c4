/*
 * Tests the delivery-address flow of the cart checkout screen under Robolectric. Each test starts
 * an ApiServer, loads system info through OrderTestSupport and logs in first. Each next screen is
 * built from the intent the previous activity started, and results are fed back by hand with
 * receiveResult. This lets the test itself control the order of start, finish and result delivery.
 * Server state is checked through direct addresslist calls rather than through the UI.
 */
package com.ralnevio.yuewuhe.order;

import static com.ralnevio.yuewuhe.order.OrderTestSupport.call;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.cartOfShop;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.nextStarted;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.openCartSubmit;
import static com.ralnevio.yuewuhe.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.AddressAddActivity;
import com.ralnevio.yuewuhe.activity.AddressManagerActivity;
import com.ralnevio.yuewuhe.activity.CarOrderSubmitActivity;
import com.ralnevio.yuewuhe.activity.CityActivity;
import com.ralnevio.yuewuhe.data.AddressBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 结算页的收货地址：打开地址管理，新增一个地址(地区在城市页选，替身上记下名称和id)，点它作为收货地址带回结算页；
 * 改过默认地址后点的地址仍带回结算页；新增地址时空的栏目得到应用的提示。
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        OrderTestSupport.loadSystemInfo(server);
        TestSupport.login();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Sets the text of the EditText with this id; the cast throws ClassCastException if that view
     * is of another type.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 点地区一栏，在城市页选 苏州市(江苏省) / 吴中区 */
    private static void chooseSuzhouWuzhong(AddressAddActivity add) throws Exception {
        // Tapping the area field starts CityActivity, and the lambda receives that screen from
        // TestSupport.choose.
        add.findViewById(R.id.address_area_tv).performClick();
        TestSupport.choose(add, CityActivity.class, city -> {
            ListView list = (ListView) city.findViewById(R.id.city_list);
            // No row view is passed, only position and id with equal values. The second tap goes
            // to the same ListView, so it acts on whatever the list shows after the first tap.
            list.performItemClick(null, 3, 3);
            list.performItemClick(null, 0, 0);
        });
    }

    private static boolean awaitAddresses(final ListView list, final int count) throws Exception {
        // Returns awaitCount's result unasserted, so each caller wraps it in assertTrue.
        return TestSupport.awaitCount(list, count);
    }

    @Test
    public void addsAddressAndChoosesItForTheOrder() throws Exception {
        // Builds the cart of USER_ID for shop 23 from server data and opens the checkout screen
        // with it.
        final CarOrderSubmitActivity submit = openCartSubmit(cartOfShop(server, TestSupport.USER_ID, "23"));
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The address layout is tapped only after the default address's name view is
                // shown.
                return submit.findViewById(R.id.order_address_name_tv).isShown();
            }
        }));
        submit.findViewById(R.id.order_address_layout).performClick();
        // The manage intent is kept because receiveResult later has to be given the same intent
        // the activity started.
        Intent manage = nextStarted(submit, AddressManagerActivity.class);
        AddressManagerActivity manager = OrderTestSupport.open(AddressManagerActivity.class, manage);
        ListView list = (ListView) manager.findViewById(R.id.address_lv);
        // The user starts with exactly one address.
        assertTrue(awaitAddresses(list, 1));

        manager.findViewById(R.id.address_add_tv).performClick();
        // addIntent is kept for the same reason: the add screen's result is delivered to the
        // manager against it below.
        Intent addIntent = nextStarted(manager, AddressAddActivity.class);
        final AddressAddActivity add = OrderTestSupport.open(AddressAddActivity.class, addIntent);
        type(add, R.id.address_contact_et, "小悦同事");
        type(add, R.id.address_mobile_et, "13900000009");
        chooseSuzhouWuzhong(add);
        type(add, R.id.address_detail_et, "江南大道100号");
        // Save is the title bar's right text; success is observed only as the add screen
        // finishing.
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        }));
        // Read straight from the server: the new address is appended at index 1 behind the
        // existing one, and each region name is stored together with its id.
        JsonArray addresses = call(server, "addresslist", "userid", TestSupport.USER_ID).getAsJsonArray("msg");
        assertEquals(2, addresses.size());
        JsonObject added = addresses.get(1).getAsJsonObject();
        assertEquals("江苏省/320000", added.get("province").getAsString() + "/" + added.get("province_id").getAsString());
        assertEquals("苏州市/320500", added.get("city").getAsString() + "/" + added.get("city_id").getAsString());
        assertEquals("吴中区/320506", added.get("district").getAsString() + "/" + added.get("district_id").getAsString());

        // 地址管理收到新增的结果后重新加载，点新地址带回结算页
        shadowOf(manager).receiveResult(addIntent, Activity.RESULT_OK, new Intent());
        assertTrue(awaitAddresses(list, 2));
        // The row text joins province, city, district and detail with no separators.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("江苏省苏州市吴中区江南大道100号", ((TextView) row.findViewById(R.id.item_address)).getText().toString());
        // Tapping a row in this flow finishes the manager at once, so isFinishing is asserted
        // without waiting.
        list.performItemClick(row, 1, 1);
        assertTrue(manager.isFinishing());
        // The manager's result code and intent are relayed to submit against the manage intent;
        // the name and address views are updated by the time the next lines read them.
        shadowOf(submit).receiveResult(manage, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        assertEquals("小悦同事", text(submit, R.id.order_address_name_tv));
        assertEquals("江苏省苏州市吴中区江南大道100号", text(submit, R.id.order_address_tv));
    }

    @Test
    public void aTappedAddressComesBackAfterTheDefaultChanged() throws Exception {
        // Adds a second address for the user directly on the server before checkout opens.
        call(server, "addressadd", "userid", TestSupport.USER_ID, "contact", "小悦同事", "mobile", "13900000009",
                "province", "浙江省", "city", "杭州市", "district", "滨江区", "address", "江南大道100号");
        final CarOrderSubmitActivity submit = openCartSubmit(cartOfShop(server, TestSupport.USER_ID, "23"));
        assertTrue(TestSupport.await(() -> submit.findViewById(R.id.order_address_name_tv).isShown()));
        submit.findViewById(R.id.order_address_layout).performClick();
        TestSupport.choose(submit, AddressManagerActivity.class, manager -> {
            ListView list = (ListView) manager.findViewById(R.id.address_lv);
            assertTrue(awaitAddresses(list, 2));
            // Tapping the check view of row 1 makes the new address the default.
            list.getAdapter().getView(1, null, list).findViewById(R.id.check_address_tv).performClick();
            // 新的默认地址排到前面后，点原来的地址
            assertTrue(TestSupport.await(() -> list.getCount() == 2
                    && "小悦".equals(((AddressBean) list.getAdapter().getItem(1)).getContact())));
            // Taps the old address at its new index; checkout must then show its name and address
            // text, not the new default's.
            list.performItemClick(null, 1, 1);
        });
        assertEquals("小悦", text(submit, R.id.order_address_name_tv));
        assertEquals("浙江省杭州市上城区人民路1号2幢301室", text(submit, R.id.order_address_tv));
    }

    @Test
    public void emptyFieldsGetTheMessages() throws Exception {
        // Opened on its own, with no checkout behind it, so only the form's checks are exercised.
        AddressAddActivity add = OrderTestSupport.open(AddressAddActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddressAddActivity.class));
        // Fields are filled one at a time so each save fails on the next check in line: contact,
        // then mobile (12345 is rejected), then region, then detail. Each failure is read from the
        // last toast.
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("请输入收货人姓名!", TestSupport.lastToast());
        type(add, R.id.address_contact_et, "小悦");
        type(add, R.id.address_mobile_et, "12345");
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("请输入正确的手机号码!", TestSupport.lastToast());
        type(add, R.id.address_mobile_et, "13900000009");
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("请填写所在的省、市、区!", TestSupport.lastToast());
        chooseSuzhouWuzhong(add);
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("请输入详细地址!", TestSupport.lastToast());
        // None of the failed saves reached the server: the user still has one address.
        assertEquals(1, call(server, "addresslist", "userid", TestSupport.USER_ID).getAsJsonArray("msg").size());
    }
}
