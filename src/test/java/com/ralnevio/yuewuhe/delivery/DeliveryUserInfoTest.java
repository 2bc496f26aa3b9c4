/*
 * Tests DeliveryUserInfoActivity, opened from DeliveryActivity's self icon: for a sender it shows
 * name, score, rating, delivery types and areas, and switching to rest makes the server refuse a
 * new acceptance; for a user who is not a sender the screen stays hidden. Each test logs in as a
 * different user, so login happens in the test and not in setUp.
 */
package com.ralnevio.yuewuhe.delivery;

import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.confirm;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.list;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.row;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ToggleButton;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.delivery.DeliveryActivity;
import com.ralnevio.yuewuhe.activity.delivery.DeliveryUserInfoActivity;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 配送员的个人信息：评分、接单状态、配送类型和区域；休息后不能接单。不是配送员的用户什么也拿不到。
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryUserInfoTest {

    /**
     * Restarted for each test, so the rest status set by one test does not carry over.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * The click only records the started intent; the screen is then built from that recorded
     * intent.
     */
    private static DeliveryUserInfoActivity openInfo(DeliveryActivity activity) {
        activity.findViewById(R.id.iv_my_self).performClick();
        return Robolectric.buildActivity(DeliveryUserInfoActivity.class,
                DeliveryTestSupport.nextStarted(activity, DeliveryUserInfoActivity.class)).setup().get();
    }

    @Test
    public void senderSeesTheInfoAndRestingStopsAccepting() throws Exception {
        // The returned LoginBean supplies the nickname the screen is expected to show.
        LoginBean user = TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        DeliveryActivity activity = DeliveryTestSupport.open(2);
        final DeliveryUserInfoActivity info = openInfo(activity);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The main layout becomes visible only once the info reply has been applied, so it
                // serves as the load signal.
                return info.findViewById(R.id.delivery_userinfo_main).getVisibility() == View.VISIBLE;
            }
        }));
        View screen = info.findViewById(android.R.id.content);
        assertEquals(user.nickname, text(screen, R.id.nick_name_tv));
        assertEquals("9分", text(screen, R.id.delivery_userinfo_score));
        assertEquals(4.5f, ((RatingBar) info.findViewById(R.id.delivery_userinfo_ratbar)).getRating(), 0f);
        assertEquals(View.VISIBLE, info.findViewById(R.id.delivery_userinfo_type_ptorder).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.delivery_userinfo_type_wmorder).getVisibility());
        ListView areas = (ListView) info.findViewById(R.id.delivery_userinfo_listView);
        // The sender has two areas; getView(1, null, areas) builds the second row on its own, with
        // no layout pass.
        assertEquals(2, TestSupport.dataCount(areas));
        View area = areas.getAdapter().getView(1, null, areas);
        assertEquals("人民路片区", text(area, R.id.delivery_userinfo_area_item_areas));
        // Each time range is followed by a tab, the last one included.
        assertEquals("10:30-13:30\t16:30-20:00\t", text(area, R.id.delivery_userinfo_area_item_time));

        // 休息
        ToggleButton status = (ToggleButton) info.findViewById(R.id.delivery_userinfo_status_toggleBtn);
        // Checked means the sender is taking orders; clicking switches to rest, confirmed by the
        // toast.
        assertTrue(status.isChecked());
        status.performClick();
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "操作成功".equals(TestSupport.lastToast());
            }
        }));

        // 休息中接单：替身拒绝，提示它的话，订单还在
        row(list(activity, 0), 0).findViewById(R.id.tv_doingbtn).performClick();
        confirm("是否要接单!");
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请先开始接单".equals(TestSupport.lastToast());
            }
        }));
        assertEquals(2, list(activity, 0).getAdapter().getItemCount());
    }

    @Test
    public void aUserWhoIsNotASenderGetsNoOrdersAndNoInfo() throws Exception {
        // The default login is not a sender, so the waiting tab gets no orders and shows its empty
        // text.
        TestSupport.login();
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class).setup().get();
        assertTrue(DeliveryTestSupport.awaitText(DeliveryTestSupport.page(activity, 0).getView(),
                R.id.empty_layout_text, "抱歉,暂无待接单订单!"));

        final DeliveryUserInfoActivity info = openInfo(activity);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The info request fails with a toast, and the main layout stays GONE.
                return "获取数据失败".equals(TestSupport.lastToast());
            }
        }));
        assertEquals(View.GONE, info.findViewById(R.id.delivery_userinfo_main).getVisibility());
    }
}
