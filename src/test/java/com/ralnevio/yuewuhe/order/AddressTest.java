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

import com.google.gson.JsonArray;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.AddressAddActivity;
import com.ralnevio.yuewuhe.activity.AddressManagerActivity;
import com.ralnevio.yuewuhe.activity.CarOrderSubmitActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 结算页的收货地址：打开地址管理，新增一个地址(替身上记下)，点它作为收货地址带回结算页；
 * 新增地址时空的栏目得到应用的提示。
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

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean awaitAddresses(final ListView list, final int count) throws Exception {
        return TestSupport.awaitCount(list, count);
    }

    @Test
    public void addsAddressAndChoosesItForTheOrder() throws Exception {
        final CarOrderSubmitActivity submit = openCartSubmit(cartOfShop(server, TestSupport.USER_ID, "23"));
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return submit.findViewById(R.id.order_address_name_tv).isShown();
            }
        }));
        submit.findViewById(R.id.order_address_layout).performClick();
        Intent manage = nextStarted(submit, AddressManagerActivity.class);
        AddressManagerActivity manager = OrderTestSupport.open(AddressManagerActivity.class, manage);
        ListView list = (ListView) manager.findViewById(R.id.address_lv);
        assertTrue(awaitAddresses(list, 1));

        manager.findViewById(R.id.address_add_tv).performClick();
        Intent addIntent = nextStarted(manager, AddressAddActivity.class);
        final AddressAddActivity add = OrderTestSupport.open(AddressAddActivity.class, addIntent);
        type(add, R.id.address_contact_et, "小悦同事");
        type(add, R.id.address_mobile_et, "13900000009");
        type(add, R.id.address_province_et, "浙江省");
        type(add, R.id.address_city_et, "杭州市");
        type(add, R.id.address_district_et, "滨江区");
        type(add, R.id.address_detail_et, "江南大道100号");
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        }));
        JsonArray addresses = call(server, "addresslist", "userid", TestSupport.USER_ID).getAsJsonArray("msg");
        assertEquals(2, addresses.size());

        // 地址管理收到新增的结果后重新加载，点新地址带回结算页
        shadowOf(manager).receiveResult(addIntent, Activity.RESULT_OK, new Intent());
        assertTrue(awaitAddresses(list, 2));
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        assertTrue(manager.isFinishing());
        shadowOf(submit).receiveResult(manage, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        assertEquals("小悦同事", text(submit, R.id.order_address_name_tv));
        assertEquals("浙江省杭州市滨江区江南大道100号", text(submit, R.id.order_address_tv));
    }

    @Test
    public void emptyFieldsGetTheMessages() throws Exception {
        AddressAddActivity add = OrderTestSupport.open(AddressAddActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddressAddActivity.class));
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("请输入收货人姓名!", TestSupport.lastToast());
        type(add, R.id.address_contact_et, "小悦");
        type(add, R.id.address_mobile_et, "12345");
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("请输入正确的手机号码!", TestSupport.lastToast());
        type(add, R.id.address_mobile_et, "13900000009");
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("请填写所在的省、市、区!", TestSupport.lastToast());
        type(add, R.id.address_province_et, "浙江省");
        type(add, R.id.address_city_et, "杭州市");
        type(add, R.id.address_district_et, "滨江区");
        add.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals("请输入详细地址!", TestSupport.lastToast());
        assertEquals(1, call(server, "addresslist", "userid", TestSupport.USER_ID).getAsJsonArray("msg").size());
    }
}
