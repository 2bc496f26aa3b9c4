/*
 * Robolectric tests open the Wi-Fi connect dialog from two places, the recommended merchant cards
 * on the find tab and a merchant's home page, and check the status text the dialog settles on.
 * Before each test the API stub server starts, and a WifiPortal is started and set as proxy, so
 * the app's outbound checks reach it. Each test first sets how the portal behaves: online with no
 * login page, or showing a login page for a named hotspot that accepts or rejects the login. The
 * test then opens the dialog. The portal's login count shows whether the dialog tried to log in at
 * all.
 */
package com.ralnevio.yuewuhe.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.fragment.IndexFindFragment;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.stub.WifiPortal;
import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * WiFi 连接框：发现-推荐的商家卡片和商家主页打开它，它检查网络、在热点的认证页登录，给出各种结果。
 * 热点由替身 WifiPortal 扮演(外网请求经它代理)。
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDialogTest {

    private ApiServer server;
    private WifiPortal portal;

    /**
     * The order matters: the API server comes up first, then the portal is started and switched on
     * as proxy, so the app's first network check goes through it.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        portal = new WifiPortal().start();
        portal.proxyOn();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp in reverse order: the proxy is switched off, then the portal and the server
        // are stopped.
        WifiPortal.proxyOff();
        portal.stop();
        FindTestSupport.stopServer(server);
    }

    /**
     * Opens merchant "21", whose bottom row opens the connect dialog, and clicks it. The
     * instanceof assertion fails the test at once if the latest dialog is some other kind, instead
     * of failing later on a bad cast.
     */
    private static WifiConnectDialog openFromMerchantPage() throws Exception {
        FindMerchantMainActivity activity = MerchantPageTest.openMerchant("21", "老街面馆");
        activity.findViewById(R.id.ll_wifi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WifiConnectDialog);
        return (WifiConnectDialog) dialog;
    }

    /**
     * Waits through FindTestSupport.awaitText until the dialog's wifi_txt status view shows
     * exactly this text, and returns whether it got there.
     */
    private static boolean awaitStatus(WifiConnectDialog dialog, String text) throws Exception {
        return FindTestSupport.awaitText((TextView) dialog.findViewById(R.id.wifi_txt), text);
    }

    /** 推荐页商家卡片的“连接WiFi”：店里的热点要认证，登录成功，3秒后框自己关掉 */
    @Test
    public void hotspotLoginFromRecommendCard() throws Exception {
        // The portal is set up before the app starts, so the first check already meets the login
        // page. "LaoJie-Free" passes the dialog's hotspot check (compare the refused
        // "Somebody-Else" below), and true makes the portal accept the login.
        portal.portal("LaoJie-Free", true);
        MainActivity main = StartFlow.startToMain();
        IndexFindFragment find = FindTestSupport.openFindTab(main);
        final LinearLayout cards = (LinearLayout) FindTestSupport.shownChild(find).getView()
                .findViewById(R.id.ll_merchant_list);
        // The merchant cards load asynchronously, so the test waits for all three before it
        // touches the first card's Wi-Fi button.
        assertTrue(TestSupport.await(() -> cards.getChildCount() == 3));
        cards.getChildAt(0).findViewById(R.id.tv_wifi).performClick();
        final WifiConnectDialog dialog = (WifiConnectDialog) ShadowDialog.getLatestDialog();

        assertTrue(awaitStatus(dialog, "WiFi连接成功"));
        // Exactly one login request reached the portal.
        assertEquals(1, portal.loginCount());
        // The dialog closes itself some time after success, so this waits for that instead of
        // checking right away.
        assertTrue(TestSupport.await(() -> !dialog.isShowing()));
    }

    /** 已经能上网(没有认证页拦截)：不去登录 */
    @Test
    public void alreadyOnline() throws Exception {
        // No login page intercepts requests, so the dialog should report it is connected without
        // logging in.
        portal.online();
        WifiConnectDialog dialog = openFromMerchantPage();
        assertTrue(awaitStatus(dialog, "网络已连接"));
        assertEquals(0, portal.loginCount());
    }

    /** 认证页的热点不是这家店的：不登录，连接失败 */
    @Test
    public void otherShopsHotspotIsRefused() throws Exception {
        // The login page names a hotspot that does not match this shop. A login count of 0 shows
        // the dialog gave up before trying to log in.
        portal.portal("Somebody-Else", true);
        WifiConnectDialog dialog = openFromMerchantPage();
        assertTrue(awaitStatus(dialog, "WiFi连接失败，请稍后重试"));
        assertEquals(0, portal.loginCount());
    }

    /** 热点拒绝登录：连接失败 */
    @Test
    public void rejectedLoginFails() throws Exception {
        // false makes the portal reject the login. A count of 1 shows the dialog tried once and
        // did not retry.
        portal.portal("LaoJie-Free", false);
        WifiConnectDialog dialog = openFromMerchantPage();
        assertTrue(awaitStatus(dialog, "WiFi连接失败，请稍后重试"));
        assertEquals(1, portal.loginCount());
    }

    /** WiFi 没开：提示，并问要不要去网络设置，连接框留着 */
    @Test
    public void wifiOffOffersSettings() throws Exception {
        // Wi-Fi is turned off through the system WifiManager before the dialog opens, so its first
        // check finds Wi-Fi disabled.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        WifiConnectDialog dialog = openFromMerchantPage();
        assertTrue(awaitStatus(dialog, "WiFi未开启"));
        // The settings prompt is an AlertDialog placed on top of the connect dialog, which stays
        // open under it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, portal.loginCount());
    }

    /** 没有 WiFi 的商家：底部按钮是呼叫商家，点了弹出呼叫框而不是连接框 */
    @Test
    public void shopWithoutWifiOffersCall() throws Exception {
        // Merchant "22" has no Wi-Fi, so the same bottom row reads "call merchant" and a click on
        // it takes another path.
        FindMerchantMainActivity activity = MerchantPageTest.openMerchant("22", "鲜果时光");
        assertEquals("呼叫商家", ((TextView) activity.findViewById(R.id.ll_wifi_txt)).getText().toString());
        activity.findViewById(R.id.ll_wifi).performClick();
        // Only rules out a connect dialog; the latest dialog may be any other kind.
        assertFalse(ShadowDialog.getLatestDialog() instanceof WifiConnectDialog);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_wifi).getVisibility());
    }
}
