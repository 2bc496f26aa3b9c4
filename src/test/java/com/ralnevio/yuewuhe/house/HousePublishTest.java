/*
 * Tests the house publish form against a local ApiServer. setUp points picture uploads at that
 * server, starts the app to main and logs in; tearDown clears uploads and stops the server.
 * Helpers fill text fields, pick options and a village through the chooser activities, and add a
 * picture through the album popup. ask queries the server directly, so a test can see whether a
 * house was stored before and after the upload service runs. The other tests submit incomplete
 * forms and check the validation toasts in the order the page reports them.
 */
package com.ralnevio.yuewuhe.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.DescriptionActivity;
import com.ralnevio.yuewuhe.activity.HouseChooseActivity;
import com.ralnevio.yuewuhe.activity.HousePublishActivity;
import com.ralnevio.yuewuhe.activity.HouseVillageActivity;
import com.ralnevio.yuewuhe.activity.PhoneSettingActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布房源：选小区、装修、朝向，填租金户型等，选设施，写标题描述，带图片发布；图片上传到替身后
 * 房源出现在房屋列表，详情里有选中的设施。缺必填项时给出应用的提示。
 */
@RunWith(RobolectricTestRunner.class)
public class HousePublishTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Uploads are pointed at this server before any activity exists, and tearDown clears this
        // with clearUploads before stopping the server.
        TestSupport.pointUploadsAt(server);
        StartFlow.startToMain();
        // Login comes after reaching main; the publish page then pre-fills the logged-in user's
        // mobile.
        TestSupport.login();
    }

    @After
    public void tearDown() {
        TestSupport.clearUploads();
        TestSupport.stopServer(server);
    }

    private static void set(HousePublishActivity publish, int id, String text) {
        ((EditText) publish.findViewById(id)).setText(text);
    }

    private static String text(HousePublishActivity publish, int id) {
        return ((TextView) publish.findViewById(id)).getText().toString();
    }

    private static void submit(HousePublishActivity publish) {
        publish.findViewById(R.id.title_bar_right_text).performClick();
    }

    /**
     * Clicking a form row opens HouseChooseActivity. TestSupport.choose runs the lambda on that
     * activity, which clicks the option at the given position, and callers then check the label
     * copied back onto the form.
     */
    private static void choose(HousePublishActivity publish, int row, final int position) throws Exception {
        publish.findViewById(row).performClick();
        TestSupport.choose(publish, HouseChooseActivity.class,
                a -> ((ListView) a.findViewById(R.id.choose_listview)).performItemClick(null, position, position));
    }

    private static void chooseVillage(HousePublishActivity publish) throws Exception {
        publish.findViewById(R.id.house_publish_village_ll).performClick();
        // Villages load into a pull-to-refresh list, so the test waits for the three villages
        // before clicking.
        TestSupport.choose(publish, HouseVillageActivity.class, a -> {
            ListView list = ((PullToRefreshListView) a.findViewById(R.id.provice_list)).getRefreshableView();
            assertTrue(TestSupport.awaitCount(list, 3));
            // 第一行(下拉刷新头之后)
            list.performItemClick(null, 1, 0);
        });
    }

    private static void addPicture(HousePublishActivity publish) throws Exception {
        publish.findViewById(R.id.house_publish_upload_img).performClick();
        TestSupport.latestPopup().getContentView().findViewById(R.id.publish_choose_pic_album).performClick();
        // The picture file is written by TestSupport and returned as the album's pick.
        TestSupport.pickPictures(publish, TestSupport.writePicture("house_pic.png"));
    }

    /**
     * Fills every numeric field with valid values. emptyRequiredFieldsGetTheAppsMessages calls it
     * after rent alone so the room-type check passes too.
     */
    private static void fillNumbers(HousePublishActivity publish) {
        set(publish, R.id.house_publish_rent_et, "2600");
        set(publish, R.id.house_publish_room_et, "2");
        set(publish, R.id.house_publish_hall_et, "1");
        set(publish, R.id.house_publish_bathroom_et, "1");
        set(publish, R.id.house_publish_bet_et, "1");
        set(publish, R.id.house_publish_pay_et, "3");
        set(publish, R.id.house_publish_area_et, "80");
        set(publish, R.id.house_publish_floor_et, "5");
        set(publish, R.id.house_publish_floor_sum_et, "18");
    }

    /**
     * Calls the server's handler directly, without the app, and returns the reply's "msg" element.
     * Arguments pair up as key then value, for example ask("houselist", "userid", id) sends
     * {method=houselist, userid=id}. A trailing key without a value is dropped by the i + 1 check.
     */
    private JsonElement ask(String method, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", method);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return JsonParser.parseString(server.handle(params)).getAsJsonObject().get("msg");
    }

    @Test
    public void publishWithEquipmentAndPictureShowsInTheList() throws Exception {
        HousePublishActivity publish = Robolectric.buildActivity(HousePublishActivity.class).setup().get();
        // The mobile field starts with the logged-in user's number.
        assertEquals("13800000001", text(publish, R.id.house_publish_mobile_et));

        chooseVillage(publish);
        assertEquals("阳光花园", text(publish, R.id.house_publish_village_tv));
        // Choosing a village also fills the district shown as the address.
        assertEquals("城东区", text(publish, R.id.house_publish_address_tv));
        fillNumbers(publish);
        choose(publish, R.id.house_publish_renovation_type_ll, 2);
        assertEquals("精装修", text(publish, R.id.house_publish_renovation_type_tv));
        choose(publish, R.id.house_publish_orientation_ll, 1);
        assertEquals("南", text(publish, R.id.house_publish_orientation_tv));
        // 设施：空调
        ((GridView) publish.findViewById(R.id.house_publish_equipment_gridview)).performItemClick(null, 0, 0);

        publish.findViewById(R.id.house_publish_title_ll).performClick();
        // The title is edited on PhoneSettingActivity; the field is given focus before the confirm
        // click.
        TestSupport.choose(publish, PhoneSettingActivity.class, a -> {
            EditText title = (EditText) a.findViewById(R.id.phone_setting_et);
            title.setText("阳光花园两室 带空调");
            shadowOf(a).setCurrentFocus(title);
            a.findViewById(R.id.title_bar_right_text).performClick();
        });
        publish.findViewById(R.id.house_publish_description_ll).performClick();
        TestSupport.choose(publish, DescriptionActivity.class, a -> {
            ((EditText) a.findViewById(R.id.description_et)).setText("朝南两室，拎包入住。");
            a.findViewById(R.id.title_bar_right_text).performClick();
        });
        assertEquals("朝南两室，拎包入住。", text(publish, R.id.house_publish_description_tv));
        set(publish, R.id.house_publish_link_man_et, "小悦");
        addPicture(publish);

        submit(publish);
        // Submitting starts the upload service rather than sending the house right away, so the
        // test waits for a started service.
        assertTrue(TestSupport.await(
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        // Before the upload runs, the new title is not yet in the user's list, so publishing waits
        // on the picture upload.
        assertFalse(ask("houselist", "userid", TestSupport.USER_ID).toString().contains("阳光花园两室 带空调"));

        // Running the service uploads the picture, stores the house and lets the publish page
        // finish.
        TestSupport.runUploadService();
        assertTrue(TestSupport.await(publish::isFinishing));
        // The user's list is newest first, so element 0 is the house just published.
        JsonObject newest = ask("houselist", "userid", TestSupport.USER_ID).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("阳光花园两室 带空调", newest.get("title").getAsString());
        assertEquals("2600", newest.get("rent").getAsString());
        // The stored address joins the district and the village name with a space.
        assertEquals("城东区 阳光花园", newest.get("address").getAsString());

        JsonArray equipment = ask("housedetail", "id", newest.get("id").getAsString()).getAsJsonObject()
                .getAsJsonArray("equipment");
        // Only the equipment clicked on the form (position 0, air conditioning) has flag "1"; the
        // next item stays "0".
        assertEquals("空调", equipment.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("1", equipment.get(0).getAsJsonObject().get("flag").getAsString());
        assertEquals("0", equipment.get(1).getAsJsonObject().get("flag").getAsString());
    }

    @Test
    public void emptyRequiredFieldsGetTheAppsMessages() throws Exception {
        HousePublishActivity publish = Robolectric.buildActivity(HousePublishActivity.class).setup().get();
        // Each submit reports only the first missing field, in this order: picture, village, rent,
        // room type, renovation. Filling one field moves the message to the next.
        submit(publish);
        assertEquals("请至少添加一张图片", TestSupport.lastToast());
        addPicture(publish);
        submit(publish);
        assertEquals("请选择小区", TestSupport.lastToast());
        chooseVillage(publish);
        submit(publish);
        assertEquals("请输入租金", TestSupport.lastToast());
        set(publish, R.id.house_publish_rent_et, "1800");
        submit(publish);
        assertEquals("请输入户型", TestSupport.lastToast());
        fillNumbers(publish);
        submit(publish);
        assertEquals("请选择装修方式", TestSupport.lastToast());
    }

    @Test
    public void mobileAndTermsAreCheckedBeforeSending() throws Exception {
        HousePublishActivity publish = Robolectric.buildActivity(HousePublishActivity.class).setup().get();
        addPicture(publish);
        chooseVillage(publish);
        fillNumbers(publish);
        choose(publish, R.id.house_publish_renovation_type_ll, 0);
        choose(publish, R.id.house_publish_orientation_ll, 0);
        publish.findViewById(R.id.house_publish_description_ll).performClick();
        // choose returns the chooser activity, so its result code can be checked after it closes.
        DescriptionActivity description = TestSupport.choose(publish, DescriptionActivity.class, a -> {
            // 空描述不返回
            a.findViewById(R.id.title_bar_right_text).performClick();
            assertEquals("请输入描述", TestSupport.lastToast());
            assertFalse(a.isFinishing());
            ((EditText) a.findViewById(R.id.description_et)).setText("近地铁");
            a.findViewById(R.id.title_bar_right_text).performClick();
        });
        assertEquals(DescriptionActivity.RESULT_DESCRIPTION, shadowOf(description).getResultCode());
        submit(publish);
        // Title is checked after the description, so the missing title is reported now.
        assertEquals("请输入标题", TestSupport.lastToast());
        publish.findViewById(R.id.house_publish_title_ll).performClick();
        TestSupport.choose(publish, PhoneSettingActivity.class, a -> {
            EditText title = (EditText) a.findViewById(R.id.phone_setting_et);
            title.setText("近地铁一室");
            shadowOf(a).setCurrentFocus(title);
            a.findViewById(R.id.title_bar_right_text).performClick();
        });
        set(publish, R.id.house_publish_link_man_et, "小悦");
        set(publish, R.id.house_publish_mobile_et, "12345");
        submit(publish);
        // A short number is rejected by the mobile check before the terms box is considered.
        assertEquals("请输入正确的手机号", TestSupport.lastToast());

        set(publish, R.id.house_publish_mobile_et, "13800000001");
        ((CheckBox) publish.findViewById(R.id.check_iv)).setChecked(false);
        // With the terms box unchecked, submitting shows the terms toast and starts no upload
        // service.
        submit(publish);
        assertEquals("未同意同城服务条款,不能发布", TestSupport.lastToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null);
    }
}
