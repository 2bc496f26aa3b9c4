/*
 * Checks the red-packet countdown: opening RedPacketMainActivity requests RedCountTimeService, the
 * test then runs that service, and the page's clock follows the values the service writes into
 * BaseApplication.numberCache. That static cache is the state shared by page, service and test.
 * After the service is destroyed, the cache is compared across a gap of more than a second to show
 * that decrementing has stopped.
 */
package com.ralnevio.yuewuhe.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.RedPacketMainActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.service.RedCountTimeService;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;

/**
 * 红包倒计时服务：红包页启动它，它每秒把各期的剩余秒数减一并广播，红包页的时钟跟着走；服务停下后不再减。
 */
@RunWith(RobolectricTestRunner.class)
public class RedCountTimeTest {

    /** 第1期红包在倒计时缓存里的键 */
    private static final String KEY = "redpacket_1";

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** 红包页时钟显示的秒数 */
    private static int clock(RedPacketMainActivity red) {
        // Turns the hour, minute and second fields back into seconds to compare with the cache;
        // 01:02:03 gives 3600 + 120 + 3 = 3723.
        return Integer.parseInt(((TextView) red.findViewById(R.id.redpacket_hour_tv)).getText().toString()) * 3600
                + Integer.parseInt(((TextView) red.findViewById(R.id.redpacket_minute_tv)).getText().toString()) * 60
                + Integer.parseInt(((TextView) red.findViewById(R.id.redpacket_second_tv)).getText().toString());
    }

    @Test
    public void redPacketPageCountsDownThroughTheService() throws Exception {
        final RedPacketMainActivity red = Robolectric.buildActivity(RedPacketMainActivity.class).setup().get();
        // Robolectric only records startService calls, so the intent is taken from the application
        // shadow and the service is built from it below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RedCountTimeService.class.getName(), started.getComponent().getClassName());
        // The page fills the cache entry asynchronously; start is the value before any decrement.
        assertTrue(TestSupport.await(() -> BaseApplication.numberCache.containsKey(KEY)));
        final int start = BaseApplication.numberCache.get(KEY);

        ServiceController<RedCountTimeService> service =
                Robolectric.buildService(RedCountTimeService.class, started).create().startCommand(0, 1);
        // The cache and the clock must both have dropped below the start value, while the clock is
        // still above zero.
        assertTrue(TestSupport.await(() -> BaseApplication.numberCache.get(KEY) < start
                && clock(red) > 0 && clock(red) < start));
        // Each tick is announced with this broadcast action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "chance.app.count.time.broadcast".equals(i.getAction())));

        // After destroy, a sleep longer than a second lets any tick already under way finish; the
        // cache is copied because numberCache keeps changing, and an equal map one more second
        // later shows no tick ran.
        service.destroy();
        Thread.sleep(1100);
        HashMap<String, Integer> stopped = new HashMap<String, Integer>(BaseApplication.numberCache);
        Thread.sleep(1100);
        assertEquals(stopped, BaseApplication.numberCache);
    }
}
