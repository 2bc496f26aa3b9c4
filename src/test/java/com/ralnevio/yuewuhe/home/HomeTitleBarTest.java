/*
 * Robolectric tests of the home title bar against a local ApiServer: the scan, search and message
 * buttons, the popup menu of layout mode 2, the offline check, and the unread-message dot. Each
 * test starts the app, waits through HomeTestSupport.homeView, clicks a bar view and reads the
 * started activity through opened. AppSettings.layoutMode is static state, so tearDown puts it
 * back to 1 for the following tests. The dot test drives the home through local broadcasts after
 * writing the push count and an unread chat.
 */
package com.ralnevio.yuewuhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.ScanCaptureActivity;
import com.ralnevio.yuewuhe.activity.SearchActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgMainActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.im.OnLineResp;
import com.ralnevio.yuewuhe.data.database.ChatGroupMsgDB;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 首页标题栏：扫一扫、搜索(替身里的商品)、消息(未登录先登录)、布局模式2的菜单(搜索、扫一扫)；消息图标上的未读标记。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTitleBarTest {

    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // optionMenuOffersSearchAndScan sets the static mode to 2; without this reset later tests
        // would build their home in that mode.
        AppSettings.layoutMode = 1;
        TestSupport.stopServer(server);
    }

    /**
     * Consumes the next started intent and returns its class name, failing when nothing was
     * started.
     */
    private static String opened(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        return intent.getComponent().getClassName();
    }

    /** 扫一扫在左、消息在右：扫一扫、搜索框打开各自界面；消息未登录时先登录，登录后进消息中心 */
    @Test
    public void scanSearchAndMessagesOpenTheirScreens() throws Exception {
        MainActivity main = StartFlow.startToMain();
        View home = HomeTestSupport.homeView(main);
        // In the default layout the left button is scan and the right one is messages.
        home.findViewById(R.id.search_bar_left).performClick();
        assertEquals(ScanCaptureActivity.class.getName(), opened(main));
        home.findViewById(R.id.search_bar_box).performClick();
        assertEquals(SearchActivity.class.getName(), opened(main));
        home.findViewById(R.id.search_bar_right).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));

        // The same home view is reused, so the message button must check the login state at click
        // time.
        assertNotNull(TestSupport.login());
        home.findViewById(R.id.search_bar_right).performClick();
        assertEquals(ChatMsgMainActivity.class.getName(), opened(main));
    }

    /** 从首页搜索框进入搜索：空关键字给提示，按输入的字在替身的全部商品里找 */
    @Test
    public void searchFromHomeFindsTheServersProducts() throws Exception {
        MainActivity main = StartFlow.startToMain();
        // The intent recorded from the search box is reused to build SearchActivity, so it starts
        // with the extras the home passed.
        HomeTestSupport.homeView(main).findViewById(R.id.search_bar_box).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Searching with an empty keyword only shows a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入要搜索的商品名称", TestSupport.lastToast());

        // The expected count is asked from the server with the same keyword and page 0; the next
        // check keeps the test from passing on an empty result.
        int expected = HomeTestSupport.call(server, "prodlist", "keyword", "米", "page", "0").getAsJsonArray("msg").size();
        assertTrue(expected > 0);
        ((EditText) search.findViewById(R.id.et_search)).setText("米");
        search.findViewById(R.id.tv_search).performClick();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.ptr_search_lv)).getRefreshableView();
        assertTrue(TestSupport.awaitCount(list, expected));
    }

    /** 布局模式2：消息在左，右边是菜单(搜索、扫一扫)，点扫一扫打开扫一扫 */
    @Test
    public void optionMenuOffersSearchAndScan() throws Exception {
        // Set before start-up, so the home is built in mode 2.
        AppSettings.layoutMode = 2;
        MainActivity main = StartFlow.startToMain();
        View home = HomeTestSupport.homeView(main);
        // In mode 2 the right button opens a popup menu instead of the message screen.
        home.findViewById(R.id.search_bar_right).performClick();
        PopupWindow menu = TestSupport.latestPopup();
        assertNotNull(menu);
        ViewGroup rows = (ViewGroup) menu.getContentView().findViewById(R.id.menu_popup_list);
        assertEquals("搜索", ((TextView) rows.getChildAt(0).findViewById(R.id.menu_item_title)).getText().toString());
        assertEquals("扫一扫", ((TextView) rows.getChildAt(1).findViewById(R.id.menu_item_title)).getText().toString());
        // The second row is scan; clicking it opens the scan screen.
        rows.getChildAt(1).performClick();
        assertEquals(ScanCaptureActivity.class.getName(), opened(main));

        // In mode 2 messages sit on the left and still need a login first.
        home.findViewById(R.id.search_bar_left).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));
    }

    /** 没有网络时扫一扫、搜索不打开，提示网络错误 */
    @Test
    public void scanAndSearchNeedTheNetwork() throws Exception {
        MainActivity main = StartFlow.startToMain();
        View home = HomeTestSupport.homeView(main);
        ConnectivityManager cm = (ConnectivityManager) main.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        home.findViewById(R.id.search_bar_left).performClick();
        home.findViewById(R.id.search_bar_box).performClick();
        // Neither click started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.toast_network_error), ShadowToast.getTextOfLatestToast());
    }

    /** 未读标记：推送数、登录用户的聊天未读数，收到推送或上线广播时刷新 */
    @Test
    public void messageDotFollowsPushesAndUnreadChats() throws Exception {
        MainActivity main = StartFlow.startToMain();
        View home = HomeTestSupport.homeView(main);
        View dot = home.findViewById(R.id.home_message_dot);
        // With no pushes and no login the dot starts hidden.
        assertEquals(View.GONE, dot.getVisibility());
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);

        // The push count is written to the splash preferences, and the JPUSH broadcast makes the
        // home read it again.
        BaseApplication.getInstance().getSplashPreference(main).put("com.ralnevio.yuewuhe.KEY_PUSH_MSGCOUNT", 2);
        broadcasts.sendBroadcast(new Intent("com.ralnevio.yuewuhe.MSG_ACTION_JPUSH"));
        assertTrue(TestSupport.await(() -> dot.getVisibility() == View.VISIBLE));
        // Setting the count back to 0 and broadcasting again must hide the dot.
        BaseApplication.getInstance().getSplashPreference(main).put("com.ralnevio.yuewuhe.KEY_PUSH_MSGCOUNT", 0);
        broadcasts.sendBroadcast(new Intent("com.ralnevio.yuewuhe.MSG_ACTION_JPUSH"));
        assertTrue(TestSupport.await(() -> dot.getVisibility() == View.GONE));

        assertNotNull(TestSupport.login());
        // Stores an unread chat from USER2 to the logged-in user, with one unread message.
        ChatGroupMsgEntity chat = new ChatGroupMsgEntity();
        chat.setSenderId(TestSupport.USER2_ID);
        chat.setUserId(TestSupport.USER_ID);
        chat.setContent("在吗");
        chat.setUnreadNum(1);
        ChatGroupMsgDB.getInstance(main).saveOrUpdate(chat);
        // The online broadcast carries an OnLineResp with an empty ChatMsgEntity; the push count
        // is 0 now, so only the unread chat can show the dot.
        OnLineResp online = new OnLineResp();
        online.setData(new ChatMsgEntity());
        Bundle extras = new Bundle();
        extras.putSerializable("com.ralnevio.yuewuhe.MSG_EXTRAS_DATA", online);
        broadcasts.sendBroadcast(new Intent("com.ralnevio.yuewuhe.MSG_ACTION_ONLINE").putExtras(extras));
        assertTrue(TestSupport.await(() -> dot.getVisibility() == View.VISIBLE));
    }
}
