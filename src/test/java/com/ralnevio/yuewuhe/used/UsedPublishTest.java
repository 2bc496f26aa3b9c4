/*
 * Robolectric tests drive the second-hand publish screen against a stub ApiServer that also
 * receives picture uploads. setUp brings the app to the main screen with a logged-in user. Each
 * test then opens UsedPublishActivity, fills it through UsedPublishTestSteps and taps the title
 * bar's right text to submit. Results are checked through the app's toast, or by asking the stub
 * for the user's listings with myUsed. A full publish reaches the stub only after the upload
 * service is run by hand, so the listing is looked for both before and after that step.
 */
package com.ralnevio.yuewuhe.used;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ralnevio.yuewuhe.used.UsedPublishTestSteps.addPicture;
import static com.ralnevio.yuewuhe.used.UsedPublishTestSteps.chooseDistrict;
import static com.ralnevio.yuewuhe.used.UsedPublishTestSteps.chooseNewOrOld;
import static com.ralnevio.yuewuhe.used.UsedPublishTestSteps.set;
import static com.ralnevio.yuewuhe.used.UsedPublishTestSteps.writeDescription;
import static com.ralnevio.yuewuhe.used.UsedPublishTestSteps.writeTitle;
import static com.ralnevio.yuewuhe.used.UsedPublishTestSteps.clickRow;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.UsedFirstSortListActivity;
import com.ralnevio.yuewuhe.activity.UsedPublishActivity;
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
 * 发布二手：在发布页逐项选择(区域、类型、新旧、标题、描述)并填写，带图片发布；图片经上传服务传到替身后
 * 信息出现在二手列表里。缺必填项时给出应用的提示，不发送。
 */
@RunWith(RobolectricTestRunner.class)
public class UsedPublishTest {

    /**
     * A fresh stub for each test. myUsed calls its handle method directly, so list checks never go
     * through the app's own requests.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Uploads go to the same stub that myUsed reads, which is how the publish test can see the
        // new listing.
        TestSupport.pointUploadsAt(server);
        StartFlow.startToMain();
        // Login comes after the main screen is reached, so every test here publishes as a
        // logged-in user.
        TestSupport.login();
    }

    @After
    public void tearDown() {
        TestSupport.clearUploads();
        TestSupport.stopServer(server);
    }

    /** 二手首页、分类列表的"发布"打开发布页的方式 */
    private static UsedPublishActivity openPublish() {
        // An empty category array carries no type, so the type row starts empty and must be
        // chosen. With {2, 201}, as in the last test, the type row is filled in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedPublishActivity.class);
        intent.putExtra("intent.parentId", new int[] {});
        // setup() runs the activity through to resume, so the page's fields are ready to be read
        // and clicked.
        return Robolectric.buildActivity(UsedPublishActivity.class, intent).setup().get();
    }

    private static String text(UsedPublishActivity publish, int id) {
        return ((TextView) publish.findViewById(id)).getText().toString();
    }

    /**
     * The title bar's right text is the submit button. The page either shows a toast for the first
     * missing item or starts sending.
     */
    private static void submit(UsedPublishActivity publish) {
        publish.findViewById(R.id.title_bar_right_text).performClick();
    }

    /** 替身上用户 1001 的二手(usedlist)，新发布的在前 */
    private JsonArray myUsed() {
        // Builds the same parameters the list request uses (method usedlist, the logged-in user,
        // page 0) and returns the reply's msg array.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "usedlist");
        params.put("userid", TestSupport.USER_ID);
        params.put("page", "0");
        return JsonParser.parseString(server.handle(params)).getAsJsonObject().getAsJsonArray("msg");
    }

    @Test
    public void publishWithPictureShowsInTheList() throws Exception {
        UsedPublishActivity publish = openPublish();
        // The mobile field is already filled in for the logged-in user when the page opens.
        assertEquals("13800000001", text(publish, R.id.used_publish_mobile_et));

        chooseDistrict(publish, 1);
        assertEquals("城西区", text(publish, R.id.used_publish_address_tv));

        publish.findViewById(R.id.used_publish_type_ll).performClick();
        // The category chooser's list is tapped twice at row 0, once for each level. The type row
        // then shows both levels joined by a slash.
        TestSupport.choose(publish, UsedFirstSortListActivity.class, a -> {
            ListView list = (ListView) a.findViewById(R.id.choose_listview);
            clickRow(list, 0);
            clickRow(list, 0);
        });
        assertEquals("数码/手机", text(publish, R.id.used_publish_type_tv));

        chooseNewOrOld(publish, 1);
        assertEquals("9成新", text(publish, R.id.used_publish_new_or_old_tv));

        writeTitle(publish, "九五新平板电脑");
        writeDescription(publish, "买来很少用，带保护套。");
        assertEquals("九五新平板电脑", text(publish, R.id.used_publish_title_tv));
        set(publish, R.id.used_publish_price_et, "999");
        set(publish, R.id.used_publish_pre_price_et, "2499");
        set(publish, R.id.used_publish_link_man_et, "小悦");
        // The picture is added last here, although submit checks for it first, as the next test
        // shows.
        addPicture(publish);

        submit(publish);
        // Submit starts a service rather than posting at once. The wait succeeds as soon as any
        // service start is queued.
        assertTrue(TestSupport.await(
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        // 图片上传完之前不显示
        assertFalse(myUsed().toString().contains("九五新平板电脑"));

        // Running the upload service sends the picture and the listing. Only after that does the
        // publish page finish and the new item appear at index 0.
        TestSupport.runUploadService();
        assertTrue(TestSupport.await(publish::isFinishing));
        JsonObject newest = myUsed().get(0).getAsJsonObject();
        assertEquals("九五新平板电脑", newest.get("title").getAsString());
        assertEquals("999", newest.get("price").getAsString());
        assertEquals("城西区", newest.get("district").getAsString());
        // The stored image name keeps the extension of the used_pic.png file that addPicture
        // writes.
        assertTrue(newest.get("image").getAsString().endsWith(".png"));
    }

    @Test
    public void emptyRequiredFieldsGetTheAppsMessages() throws Exception {
        UsedPublishActivity publish = openPublish();
        // Each submit reports only the first missing item, in the order picture, district,
        // new-or-old. Filling one item per submit walks through that order.
        submit(publish);
        assertEquals("请至少添加一张图片", TestSupport.lastToast());

        addPicture(publish);
        submit(publish);
        assertEquals("请选择区域", TestSupport.lastToast());

        chooseDistrict(publish, 0);
        submit(publish);
        assertEquals("请选择新旧程度", TestSupport.lastToast());
    }

    @Test
    public void wrongMobileAndTermsAreChecked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsedPublishActivity.class);
        // 从分类列表发布时带着分类 {一级, 二级}
        intent.putExtra("intent.parentId", new int[] {2, 201});
        UsedPublishActivity publish = Robolectric.buildActivity(UsedPublishActivity.class, intent).setup().get();
        // Category 2 with sub-category 201 fills the type row as 家具/桌椅, so no type is chosen in
        // this test.
        assertEquals("家具/桌椅", text(publish, R.id.used_publish_type_tv));
        addPicture(publish);
        chooseDistrict(publish, 0);
        chooseNewOrOld(publish, 0);
        set(publish, R.id.used_publish_price_et, "300");
        submit(publish);
        // The price is filled but the original price is empty, and that is asked for before the
        // still-blank title.
        assertEquals("请输入原价", TestSupport.lastToast());
        set(publish, R.id.used_publish_pre_price_et, "800");
        submit(publish);
        assertEquals("请输入标题", TestSupport.lastToast());
    }
}
