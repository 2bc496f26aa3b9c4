package com.ralnevio.yuewuhe.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.RedPacketMainActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.enums.CountTimeType;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.view.dialog.RedPacketDialog;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 红包：各期计划在广告页轮播，商家红包列表来自替身；抢一个得到金额，抢过的不能再抢；
 * 开抢前10秒内倒计时广播弹出掰红包框。
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Login runs after the server starts because it goes through the real login screen.
        TestSupport.login();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void plannedPacketsAndGrabbing() throws Exception {
        RedPacketMainActivity main = Robolectric.buildActivity(RedPacketMainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.redpacket_lv);
        final ViewPager ads = (ViewPager) main.findViewById(R.id.redpacket_ad_vp);
        // The seed gives three merchant packets for the list and two planned periods for the ad
        // pager.
        assertTrue(TestSupport.await(() -> list.getAdapter().getCount() == 3));
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(2, ads.getAdapter().getCount());

        // -1 marks "not found". The loop picks the packet with get_flag 1 as the grabbed one and
        // the first other packet as the fresh one, so the seed must contain both kinds.
        int grabbed = -1;
        int fresh = -1;
        for (int i = 0; i < 3; i++) {
            if (((com.ralnevio.yuewuhe.data.red.RedReadEntity) list.getAdapter().getItem(i)).get_flag == 1) {
                grabbed = i;
            } else if (fresh < 0) {
                fresh = i;
            }
        }
        // With a null view, the position is passed as both position and id. A grabbed packet is
        // refused with a toast.
        list.performItemClick(null, grabbed, grabbed);
        assertEquals("已领取", TestSupport.lastToast());
        list.performItemClick(null, fresh, fresh);
        assertTrue(TestSupport.await(() -> TestSupport.lastToast() != null && TestSupport.lastToast().startsWith("恭喜抢到")));
    }

    @Test
    public void countdownOpensTheRedPacketDialog() throws Exception {
        RedPacketMainActivity main = Robolectric.buildActivity(RedPacketMainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.redpacket_lv);
        assertTrue(TestSupport.await(() -> list.getAdapter().getCount() == 3));
        // 倒计时服务每秒减一后广播；这里是第1期开抢前8秒的那一次
        synchronized (BaseApplication.numberCache) {
            // The key joins the red-packet countdown type and period id 1 with an underscore. 8
            // seconds falls inside the ten-second window that opens the dialog.
            BaseApplication.numberCache.put(MiscUtils.joinWithUnderscore(CountTimeType.REDPACKET.getValue(), "1"), 8);
        }
        // The broadcast carries no extras, so the screen can only take the remaining time from
        // numberCache.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("chance.app.count.time.broadcast"));
        assertTrue(TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // 该期那一页的时钟显示 00:00:08
        assertTrue(TestSupport.await(() -> {
            // Any page that has a view and shows 08 in its seconds field passes, whichever page
            // holds period 1.
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page.getView() != null && "08".equals(((TextView) page.getView().findViewById(R.id.redpacket_second_tv))
                        .getText().toString())) {
                    return true;
                }
            }
            return false;
        }));
    }
}
