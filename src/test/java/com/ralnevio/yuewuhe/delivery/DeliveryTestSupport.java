/*
 * Shared helpers for the delivery tests: they open DeliveryActivity, reach each tab's fragment,
 * list and rows, read tab badges, fire the pull-to-refresh listener, accept confirm dialogs and
 * place a customer order on the server. Lists are reached through the ViewPager's adapter and the
 * PullToRefreshRecyclerView inside each page. awaitCount and awaitText poll with
 * TestSupport.await, because server replies arrive asynchronously.
 */
package com.ralnevio.yuewuhe.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.delivery.DeliveryActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 配送区测试共用：打开配送区(和"我的"里点"配送区"一样)，取各页的列表、行和角标，点确认框。
 * 种子里的配送员是用户 1002：待接单 4001、4002，已接单 4003，已送达 4005，已完成 4004，取消过 4002。
 */
final class DeliveryTestSupport {

    /**
     * Only static helpers, so no instances.
     */
    private DeliveryTestSupport() {
    }

    /** 打开配送区，等待接单页的列表到 expected 条 */
    static DeliveryActivity open(int expected) throws Exception {
        // setup() runs the activity through resume, then the waiting tab's list is awaited until
        // it has expected rows.
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class).setup().get();
        awaitCount(list(activity, 0), expected);
        return activity;
    }

    /** 切到第 index 页 */
    static void select(DeliveryActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.delivery_viewpager)).setCurrentItem(index);
    }

    /**
     * Reads the fragment for page index from the ViewPager's FragmentPagerAdapter; callers use its
     * view, so that page's view must already exist.
     */
    static Fragment page(DeliveryActivity activity, int index) {
        return ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) activity
                .findViewById(R.id.delivery_viewpager)).getAdapter()).getItem(index);
    }

    /** 第 index 页的订单列表 */
    static RecyclerView list(DeliveryActivity activity, int index) {
        return list(page(activity, index).getView());
    }

    static RecyclerView list(View root) {
        // getRefreshableView unwraps the RecyclerView held by the pull-to-refresh container.
        return ((PullToRefreshRecyclerView) root.findViewById(R.id.pull_to_view)).getRefreshableView();
    }

    /**
     * Polls until the adapter holds exactly expected items, and returns whether that happened
     * before TestSupport.await gave up.
     */
    static boolean awaitCount(final RecyclerView list, final int expected) throws Exception {
        return TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == expected;
            }
        });
    }

    /** 列表第 position 行，像列表显示时那样建好并绑定 */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Builds and binds a fresh holder, not one the RecyclerView laid out, so this works even
        // when the list has drawn nothing; clicks then reach the listeners the adapter set in
        // bind.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** 第 index 个页签的角标，不显示时为 null */
    static String badge(DeliveryActivity activity, int index) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.delivery_tab);
        TextView number = (TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tv_number);
        // A badge that is not VISIBLE counts as absent and gives null, not its stale text.
        return number.getVisibility() == View.VISIBLE ? number.getText().toString() : null;
    }

    /** 像手指下拉(up 为 false)或上拉松开那样，交给第 index 页列表的刷新监听 */
    @SuppressWarnings("unchecked")
    static void pull(DeliveryActivity activity, int index, boolean up) throws Exception {
        PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) page(activity, index).getView()
                .findViewById(R.id.pull_to_view);
        // The listener is read by reflection from PullToRefreshBase's private field; if that field
        // is missing, getDeclaredField throws NoSuchFieldException.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<RecyclerView> listener =
                (PullToRefreshBase.OnRefreshListener2<RecyclerView>) field.get(pull);
        if (up) {
            // The listener is called directly, so no gesture, scroll position or refresh animation
            // is involved.
            listener.onPullUpToRefresh(pull);
        } else {
            listener.onPullDownToRefresh(pull);
        }
    }

    /** 顾客 1001 在老街面馆下一张货到付款的外卖单(替身上，和应用下单一样) */
    static void customerOrders(ApiServer server) {
        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("method", "outaddorder");
        params.put("userid", TestSupport.USER_ID);
        params.put("contact", "小悦");
        params.put("mobile", "13800000001");
        params.put("longitude", "120.157200");
        params.put("latitude", "30.275900");
        params.put("address", "人民路200号");
        params.put("pay_way", "cash");
        params.put("shopid", "21");
        params.put("goods", "[{\"id\":\"501\",\"count\":1}]");
        params.put("send_date", "2030-01-01");
        params.put("send_time", "12:00");
        // The request goes straight to the server's handle method, with no app screen involved.
        String answer = server.handle(params);
        // The reply must carry code "500"; the whole reply becomes the failure message.
        assertTrue(answer, answer.contains("\"code\":\"500\""));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 最近的确认框：检查它的文字，点确定 */
    static void confirm(String message) {
        // Only the most recently shown dialog is checked, so this must run right after the click
        // that opened the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertEquals(message, ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString());
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
    }

    /** from 刚打开的界面(须为 cls) */
    static Intent nextStarted(Activity from, Class<?> cls) {
        // getNextStartedActivity takes intents from Robolectric's queue of started activities, so
        // each call consumes one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Polls until the TextView with that id under root shows exactly expected.
     */
    static boolean awaitText(final View root, final int id, final String expected) throws Exception {
        return TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        });
    }
}
