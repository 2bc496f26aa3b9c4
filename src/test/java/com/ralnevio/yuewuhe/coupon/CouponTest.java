package com.ralnevio.yuewuhe.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.coupon.CouponExpiredFragment;
import com.ralnevio.yuewuhe.activity.coupon.CouponGetActivity;
import com.ralnevio.yuewuhe.activity.coupon.CouponMyUseActivity;
import com.ralnevio.yuewuhe.activity.coupon.CouponNoUseFragment;
import com.ralnevio.yuewuhe.activity.coupon.CouponUsedFragment;
import com.ralnevio.yuewuhe.activity.coupon.MineCouponActivity;
import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 优惠券：领取后从可领列表里消失、进入我的未使用；我的优惠券按状态分栏，点“使用”打开所属店铺；
 * 下单选券时不够门槛的不能用；已使用一栏从第一栏直接点开；长按已过期的券确认后删除。
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    static RecyclerView recycler(View root) {
        // All the coupon screens and tabs use the same list id, so one helper serves every one of
        // them.
        return ((PullToRefreshRecyclerView) root.findViewById(R.id.coupon_recylerview)).getRefreshableView();
    }

    static int count(RecyclerView view) {
        // Returning -1 before the adapter is set keeps "not loaded yet" apart from an empty list,
        // so a wait for 0 cannot pass too early.
        return view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    /** 点第 position 张券的按钮 */
    static void clickButton(RecyclerView view, int position) {
        // The holder is created and bound straight from the adapter instead of being taken from
        // the laid-out list, so a row's button can be pressed even if the list was never laid out.
        RecyclerView.ViewHolder holder = view.getAdapter().createViewHolder(view, view.getAdapter().getItemViewType(position));
        view.getAdapter().bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.coupon_use_btn).performClick();
    }

    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        // The first fragment of the given class wins. A tab whose fragment has not been added yet
        // gives null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void takingACouponMovesItToMine() throws Exception {
        TestSupport.login();
        CouponGetActivity get = Robolectric.buildActivity(CouponGetActivity.class).setup().get();
        final RecyclerView list = recycler(get.getWindow().getDecorView());
        // For user 1001 the seed has exactly one coupon that can be taken.
        assertTrue(TestSupport.await(() -> count(list) == 1));
        clickButton(list, 0);
        assertTrue(TestSupport.await(() -> count(list) == 0));

        final MineCouponActivity mine = Robolectric.buildActivity(MineCouponActivity.class).setup().get();
        // After taking it, the unused tab shows two coupons for this user.
        assertTrue(TestSupport.await(() -> fragmentView(mine, CouponNoUseFragment.class) != null
                && count(recycler(fragmentView(mine, CouponNoUseFragment.class))) == 2));
        // 已过期一栏在切过去时才加载
        ((ViewPager) mine.findViewById(R.id.coupon_viewpager)).setCurrentItem(1);
        assertTrue(TestSupport.await(() -> fragmentView(mine, CouponExpiredFragment.class) != null
                && count(recycler(fragmentView(mine, CouponExpiredFragment.class))) == 1));
    }

    @Test
    public void usingACouponOpensItsShop() throws Exception {
        // The second seed user has the one unused coupon, tied to shop 22.
        TestSupport.login(TestSupport.USER2_NAME, TestSupport.PASSWORD);
        final MineCouponActivity mine = Robolectric.buildActivity(MineCouponActivity.class).setup().get();
        assertTrue(TestSupport.await(() -> fragmentView(mine, CouponNoUseFragment.class) != null
                && count(recycler(fragmentView(mine, CouponNoUseFragment.class))) == 1));
        clickButton(recycler(fragmentView(mine, CouponNoUseFragment.class)), 0);
        Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindMerchantMainActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id reaches the shop screen as a string extra.
        assertEquals("22", shop.getStringExtra("shop_id"));
    }

    @Test
    public void orderCouponMustReachItsThreshold() throws Exception {
        TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponMyUseActivity.class);
        // used_coupon opens the screen for picking a coupon for an order, and goodsAmount is the
        // order total as a string. 30 is below the 50 that the toast quotes.
        intent.putExtra("used_coupon", true);
        intent.putExtra("goodsAmount", "30");
        final Activity use = Robolectric.buildActivity(CouponMyUseActivity.class, intent).setup().get();
        final RecyclerView list = recycler(use.getWindow().getDecorView());
        assertTrue(TestSupport.await(() -> count(list) == 1));
        clickButton(list, 0);
        // The toast prints the threshold as a double, which is why it reads 50.0.
        assertEquals("订单满50.0元才能使用该优惠券", TestSupport.lastToast());
        // The screen staying open shows that the coupon was not accepted for the order.
        assertTrue(!use.isFinishing());
    }

    @Test
    public void usedTabOpensStraightFromTheFirst() throws Exception {
        TestSupport.login();
        final MineCouponActivity mine = Robolectric.buildActivity(MineCouponActivity.class).setup().get();
        ((TabLayout) mine.findViewById(R.id.coupon_tablayout)).getTabAt(2).select();
        assertTrue(TestSupport.await(() -> fragmentView(mine, CouponUsedFragment.class) != null
                && count(recycler(fragmentView(mine, CouponUsedFragment.class))) == 1));
    }

    @Test
    public void longPressDeletesAnExpiredCoupon() throws Exception {
        TestSupport.login();
        final MineCouponActivity mine = Robolectric.buildActivity(MineCouponActivity.class).setup().get();
        ((ViewPager) mine.findViewById(R.id.coupon_viewpager)).setCurrentItem(1);
        assertTrue(TestSupport.await(() -> fragmentView(mine, CouponExpiredFragment.class) != null
                && count(recycler(fragmentView(mine, CouponExpiredFragment.class))) == 1));
        RecyclerView list = recycler(fragmentView(mine, CouponExpiredFragment.class));
        // Long-pressing the first shown row brings up an AlertDialog, and its positive button
        // confirms the delete.
        list.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 替身删掉后才从列表里去掉
        assertTrue(TestSupport.await(() -> count(list) == 0));
    }
}
