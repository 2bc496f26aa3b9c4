/*
 * Opens the store entry page from the Mine tab of MainActivity and checks the URL its WebView
 * loads, first signed out and then after login. openFromMine clicks the menu item, checks and
 * builds the StoreEnterActivity that was started, and returns the last URL given to its WebView.
 * The user id is appended as member_id, so the same click gives an empty value before login and
 * the user's id after.
 */
package com.ralnevio.yuewuhe.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.StoreEnterActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 商家入驻(我的页面)：打开平台的入驻申请网页，登录后带上用户id。
 */
@RunWith(RobolectricTestRunner.class)
public class StoreEnterTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    private static String openFromMine(MainActivity main) {
        main.findViewById(R.id.my_store_enter_item).performClick();
        // Taking the next started intent consumes it, so this helper can be called again on the
        // same MainActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreEnterActivity.class.getName(), next.getComponent().getClassName());
        StoreEnterActivity store = Robolectric.buildActivity(StoreEnterActivity.class, next).setup().get();
        assertEquals("商家入驻", ((TextView) store.findViewById(R.id.tv_center_title)).getText().toString());
        // Robolectric's WebView shadow records the requested URL, which is read back here.
        return shadowOf((WebView) store.findViewById(R.id.wv_webview)).getLastLoadedUrl();
    }

    @Test
    public void mineTabOpensTheStoreEnterPage() throws Exception {
        MainActivity main = StartFlow.startToMain();
        main.showTab(MainActivity.MENU_MINE);
        // Idling the main looper lets the tab switch finish before its views are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        String url = openFromMine(main);
        // Signed out, the URL still ends with member_id, but with no value.
        assertTrue(url, url.contains("store_enter.php?") && url.endsWith("&member_id="));

        // Logging in after the first visit is enough; the id is picked up when the page is opened
        // again.
        TestSupport.login();
        url = openFromMine(main);
        assertTrue(url, url.endsWith("&member_id=" + TestSupport.USER_ID));
    }
}
