/*
 * Drives the "mine" tab of the main screen against a local stub API server and checks where each
 * entry leads, both before and after login. Before every test, a fresh server is started and a
 * main activity is built through the start flow and switched to the mine tab. A click is judged by
 * the next activity the main activity started, read through its Robolectric shadow. The logged-in
 * tests call TestSupport.login and then wait for the profile block to appear before reading fields
 * or clicking entries. The server is stopped after every test.
 */
package com.ralnevio.yuewuhe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.KeFuActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.MineCollectActivity;
import com.ralnevio.yuewuhe.activity.MineSelfSettingActivity;
import com.ralnevio.yuewuhe.activity.MoreActivity;
import com.ralnevio.yuewuhe.activity.MyIssueActivity;
import com.ralnevio.yuewuhe.activity.MyMoneyActivity;
import com.ralnevio.yuewuhe.activity.MyOneShoppingActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 我的页面(主界面的"我的")：未登录时的入口先去登录；登录后显示用户资料和统计，各入口打开对应界面。
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Handle of the stub server, started in setUp and stopped in tearDown.
     */
    private ApiServer server;
    /**
     * Main activity already on the mine tab; every view lookup and click in these tests goes
     * through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is started before the main activity is built, so anything the start flow
        // calls can reach it.
        server = TestSupport.startServer();
        main = StartFlow.startToMain();
        main.showTab(MainActivity.MENU_MINE);
        // Idling the main looper runs work posted by the tab switch, so the tab's views are
        // settled before a test reads their visibility.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Clicks the view with the given id and returns the class name of the activity that click
     * started. getNextStartedActivity removes the intent it returns, so consecutive calls each see
     * only the activity started by their own click.
     */
    private String clickAndGetStarted(int id) {
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Returns null when nothing was started, so a failed check shows as an assertEquals
        // mismatch instead of a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutEntriesAskForLogin() {
        // Logged out, the login prompt is shown and the profile block is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_login_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_self_info).getVisibility());
        // The header and the collect entry both need login, so both start LoginActivity instead of
        // their own screens.
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(R.id.head_parent_rl));
        assertEquals(LoginActivity.class.getName(), clickAndGetStarted(R.id.my_collect_item));
        // 不需要登录的入口
        assertEquals(MoreActivity.class.getName(), clickAndGetStarted(R.id.my_more_item));
        assertEquals(KeFuActivity.class.getName(), clickAndGetStarted(R.id.iv_kefu));
    }

    @Test
    public void loginShowsTheUserAndTheEntriesOpenTheirScreens() throws Exception {
        // Login happens while the tab is already on screen, so the tab has to pick up the change
        // itself. The assertion requires await to report the profile block as visible.
        TestSupport.login();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.my_self_info).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals(View.GONE, main.findViewById(R.id.my_login_tv).getVisibility());
        // These values come from the stub user's profile and statistics: the nickname, the city,
        // the sign-in day count and the "260/500" progress label.
        assertEquals("小悦", ((TextView) main.findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals("杭州", ((TextView) main.findViewById(R.id.mine_address_tv)).getText().toString());
        assertEquals("已签到5天", ((TextView) main.findViewById(R.id.sign_number_day)).getText().toString());
        assertEquals("260/500", ((TextView) main.findViewById(R.id.mine_jy_label)).getText().toString());

        // Once logged in, the same header and collect entries now open their own screens.
        assertEquals(MineSelfSettingActivity.class.getName(), clickAndGetStarted(R.id.head_parent_rl));
        assertEquals(MineCollectActivity.class.getName(), clickAndGetStarted(R.id.my_collect_item));
        assertEquals(MyIssueActivity.class.getName(), clickAndGetStarted(R.id.my_issuce_item));
        assertEquals(MyMoneyActivity.class.getName(), clickAndGetStarted(R.id.my_money_item));
    }

    @Test
    public void oneYuanEntryOpensRightAfterLoginBeforeAnyCount() throws Exception {
        // 登录后"我的"页还没取到统计数据，点一元购入口照样打开，中奖数为0
        TestSupport.login();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.my_self_info).getVisibility() == View.VISIBLE;
            }
        }));
        // The click comes right after the profile block appears, with no wait for the statistics.
        main.findViewById(R.id.my_oneshop_item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOneShoppingActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 separates a missing extra from a real zero, so this checks that the
        // extra is present and that its value is 0.
        assertEquals(0, next.getIntExtra("win_count_number", -1));
    }
}
