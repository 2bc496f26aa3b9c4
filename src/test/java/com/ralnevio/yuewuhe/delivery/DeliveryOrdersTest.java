/*
 * Covers the five tabs of DeliveryActivity for the logged-in sender: which seeded orders each tab
 * lists, the per-state count badges, and moving one order from waiting to accepted, picked up and
 * delivered with the row buttons. After every action it waits for the list row count and then
 * checks the badges, because both update asynchronously. The last test adds orders through the
 * server to check paging on pull-up and a reload from page one on pull-down.
 */
package com.ralnevio.yuewuhe.delivery;

import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.awaitCount;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.badge;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.confirm;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.list;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.page;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.row;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.select;
import static com.ralnevio.yuewuhe.delivery.DeliveryTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.delivery.DeliveryActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 配送区的五个页签：各状态的订单来自替身，角标是各状态的单数；在列表上接单、取件、送达，订单移到下一页。
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryOrdersTest {

    /**
     * A fresh server per test keeps moved or added orders from reaching later tests.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void eachTabListsTheOrdersOfItsState() throws Exception {
        // open(2) waits until the two seeded waiting orders are in the first tab's list.
        DeliveryActivity activity = DeliveryTestSupport.open(2);
        // 待接单按下单时间倒序
        assertEquals("人民路200号阳光小区3幢2单元501", text(row(list(activity, 0), 0), R.id.tv_send_address));
        assertEquals("老街面馆", text(row(list(activity, 0), 1), R.id.tv_store_name));
        // Badges count orders per state; tab 2 has no picked-up orders, so its badge is hidden and
        // badge returns null.
        assertEquals("2", badge(activity, 0));
        assertEquals("1", badge(activity, 1));
        assertNull(badge(activity, 2));
        assertEquals("1", badge(activity, 3));

        // 其它页签在第一次切过去时才取
        select(activity, 1);
        assertTrue(awaitCount(list(activity, 1), 1));
        View accepted = row(list(activity, 1), 0);
        assertEquals("川味小厨", text(accepted, R.id.tv_store_name));
        assertEquals("取件", text(accepted, R.id.tv_doingbtn));

        // 没有已取件的订单：显示空页的提示
        select(activity, 2);
        // An empty result swaps the list for the empty-page text and hides the pull_to_view list.
        final View pickUp = page(activity, 2).getView();
        assertTrue(DeliveryTestSupport.awaitText(pickUp, R.id.empty_layout_text, "抱歉,暂无已取件订单!"));
        assertEquals(View.GONE, pickUp.findViewById(R.id.pull_to_view).getVisibility());

        // Tab 4 holds finished orders: their rows carry the complete flag in place of an action
        // button.
        select(activity, 4);
        assertTrue(awaitCount(list(activity, 4), 1));
        View done = row(list(activity, 4), 0);
        assertEquals(View.GONE, done.findViewById(R.id.tv_doingbtn).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.iv_complete_flag).getVisibility());
    }

    @Test
    public void anOrderIsAcceptedPickedUpAndDeliveredFromTheLists() throws Exception {
        DeliveryActivity activity = DeliveryTestSupport.open(2);
        RecyclerView waiting = list(activity, 0);

        // Worked numbers: accepting 4001 takes waiting from 2 to 1 and accepted from 1 (4003) to
        // 2.
        row(waiting, 0).findViewById(R.id.tv_doingbtn).performClick();
        confirm("是否要接单!");
        assertTrue(awaitCount(waiting, 1));
        assertEquals("1", badge(activity, 0));
        assertEquals("2", badge(activity, 1));

        select(activity, 1);
        RecyclerView accepted = list(activity, 1);
        assertTrue(awaitCount(accepted, 2));
        // 刚接的 4001 接单时间最新，排在前面
        assertEquals("人民路200号阳光小区3幢2单元501", text(row(accepted, 0), R.id.tv_send_address));
        // Picking up 4001 takes accepted from 2 to 1 and shows badge 1 on the picked-up tab.
        row(accepted, 0).findViewById(R.id.tv_doingbtn).performClick();
        confirm("是否已取件!");
        assertTrue(awaitCount(accepted, 1));
        assertEquals("1", badge(activity, 2));

        select(activity, 2);
        RecyclerView pickedUp = list(activity, 2);
        assertTrue(awaitCount(pickedUp, 1));
        assertEquals("送达", text(row(pickedUp, 0), R.id.tv_doingbtn));
        row(pickedUp, 0).findViewById(R.id.tv_doingbtn).performClick();
        confirm("是否已送达!");
        // Delivering empties the picked-up list and raises the delivered badge from 1 to 2.
        assertTrue(awaitCount(pickedUp, 0));
        assertEquals("2", badge(activity, 3));

        select(activity, 3);
        assertTrue(awaitCount(list(activity, 3), 2));
    }

    @Test
    public void theWaitingListIsPagedAndRefreshed() throws Exception {
        // Nine new cash orders plus the two seeded ones give 11 waiting orders.
        for (int i = 0; i < 9; i++) {
            DeliveryTestSupport.customerOrders(server);
        }
        // 11 单：第一页 10 单，上拉取第二页
        final DeliveryActivity activity = DeliveryTestSupport.open(10);
        assertEquals("11", badge(activity, 0));
        // Pull-up asks for the next page, which appends the 11th row.
        DeliveryTestSupport.pull(activity, 0, true);
        assertTrue(awaitCount(list(activity, 0), 11));
        // 下拉从第一页重新取
        DeliveryTestSupport.customerOrders(server);
        DeliveryTestSupport.pull(activity, 0, false);
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "12".equals(badge(activity, 0));
            }
        }));
        assertEquals(10, list(activity, 0).getAdapter().getItemCount());
    }
}
