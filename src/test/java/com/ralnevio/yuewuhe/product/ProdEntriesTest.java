/*
 * Starts the app through StartFlow into MainActivity and checks that every product entry on the
 * home and find tabs opens the right screen. The home fragment is looked up by its menu tag, and
 * rowWith scrolls its RecyclerView until the row holding a given widget is bound; then each
 * section's more button and first item are clicked. The find tab is reached by clicking the tab
 * tagged MENU_FIND and then its commodity radio button, after which the four entries of the
 * commodity child fragment are clicked in turn. Each click is checked through next, which takes
 * the next Intent MainActivity started.
 */
package com.ralnevio.yuewuhe.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.IntegralShoppingMallActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.PanicbuyingProListActivity;
import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.activity.fragment.FindCommodityFragment;
import com.ralnevio.yuewuhe.activity.groupbuying.GroupBuyingActivity;
import com.ralnevio.yuewuhe.activity.limittime.LimittimeGoodsActivity;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 从应用启动进入商品列表：首页团购、限时优惠、积分商品三个版块的“更多”和商品；发现页“商品”的四个入口。
 */
@RunWith(RobolectricTestRunner.class)
public class ProdEntriesTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void homeSectionsOpenTheirListsAndProducts() throws Exception {
        MainActivity main = StartFlow.startToMain();
        // Fragments are tagged with the string form of their menu constant.
        final Fragment home = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.MENU_HOME));
        assertNotNull(home);
        // The home list fills asynchronously, so the wait ends only once a row holding the points
        // grid can be bound.
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getView() != null && rowWith(list(home), R.id.jfproduct_gridView) != null;
            }
        }));
        RecyclerView list = list(home);

        // 团购: 模板1、2是格子，其余是列表
        View group = rowWith(list, R.id.grouppurchase_gridView);
        AbsListView groupItems = (AbsListView) group.findViewById(R.id.grouppurchase_gridView);
        // Only one of the two views is visible, depending on the group template, and the visible
        // one receives the item click.
        if (groupItems.getVisibility() != View.VISIBLE) {
            groupItems = (AbsListView) group.findViewById(R.id.grouppurchase_listView);
        }
        group.findViewById(R.id.more_btn).performClick();
        assertEquals(GroupBuyingActivity.class.getName(), next(main).getComponent().getClassName());
        // Clicks item 0 with a null view and id 0. The started Intent must carry a product id.
        groupItems.performItemClick(null, 0, 0);
        Intent groupProd = next(main);
        assertEquals(ProdDetailsActivity.class.getName(), groupProd.getComponent().getClassName());
        assertNotNull(groupProd.getStringExtra(ProdDetailsActivity.PROD_ID_KEY));

        View limit = rowWith(list, R.id.limittime_gridView);
        limit.findViewById(R.id.more_btn).performClick();
        assertEquals(LimittimeGoodsActivity.class.getName(), next(main).getComponent().getClassName());
        ((AbsListView) limit.findViewById(R.id.limittime_gridView)).performItemClick(null, 0, 0);
        Intent limitProd = next(main);
        assertEquals(ProdDetailsActivity.class.getName(), limitProd.getComponent().getClassName());
        // A limited-time product opens the detail page with no where-come extra, while the points
        // product below passes JIFEN_COME.
        assertNull(limitProd.getStringExtra(ProdDetailsActivity.WHERE_COME_IN));

        View jifen = rowWith(list, R.id.jfproduct_gridView);
        jifen.findViewById(R.id.more_btn).performClick();
        assertEquals(IntegralShoppingMallActivity.class.getName(), next(main).getComponent().getClassName());
        ((AbsListView) jifen.findViewById(R.id.jfproduct_gridView)).performItemClick(null, 0, 0);
        Intent jifenProd = next(main);
        assertEquals(ProdDetailsActivity.class.getName(), jifenProd.getComponent().getClassName());
        assertEquals(ProdDetailsActivity.JIFEN_COME, jifenProd.getStringExtra(ProdDetailsActivity.WHERE_COME_IN));
    }

    @Test
    public void findCommodityEntriesOpenTheFourLists() throws Exception {
        final MainActivity main = StartFlow.startToMain();
        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // Tab children carry their menu constant as an Integer tag, and the one tagged MENU_FIND
        // is clicked.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            if (Integer.valueOf(MainActivity.MENU_FIND).equals(tabBar.getChildAt(i).getTag())) {
                tabBar.getChildAt(i).performClick();
            }
        }
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment find = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.MENU_FIND));
                return find != null && find.getView() != null;
            }
        }));
        final Fragment find = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(MainActivity.MENU_FIND));
        find.getView().findViewById(R.id.commodity_rb).performClick();
        // A one-element array lets the anonymous Callable hand back the fragment it finds, since
        // captured locals must be final.
        final Fragment[] commodity = new Fragment[1];
        assertTrue(TestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A child qualifies only once its view exists and contains the points entry. If
                // several qualify, the last one found is kept.
                for (Fragment child : find.getChildFragmentManager().getFragments()) {
                    if (child instanceof FindCommodityFragment && child.getView() != null
                            && child.getView().findViewById(R.id.rl_jfen_buy) != null) {
                        commodity[0] = child;
                    }
                }
                return commodity[0] != null;
            }
        }));
        View root = commodity[0].getView();
        // entries and screens are parallel arrays, so the entry at index i must open the screen at
        // index i.
        int[] entries = {R.id.rl_group_buy, R.id.rl_panic_buy, R.id.rl_lasttime_buy, R.id.rl_jfen_buy};
        Class<?>[] screens = {GroupBuyingActivity.class, PanicbuyingProListActivity.class,
                LimittimeGoodsActivity.class, IntegralShoppingMallActivity.class};
        for (int i = 0; i < entries.length; i++) {
            root.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
    }

    private static RecyclerView list(Fragment home) {
        return ((PullToRefreshRecyclerView) home.getView().findViewById(R.id.home_recycler_view)).getRefreshableView();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so consecutive calls see successive
     * starts. The call fails the test if nothing was started.
     */
    private static Intent next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("a screen was opened", intent);
        return intent;
    }

    /** 首页列表里含有 id 这个控件的第一行(逐行滚动出来)，没有时为 null */
    static View rowWith(RecyclerView list, int id) {
        // With no adapter the list has no rows yet, and the null return keeps callers waiting.
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and pending main-thread work is run. The list is then
            // measured and laid out at 1080 by 1920 by hand so the holder for that position gets
            // bound; without that pass, findViewHolderForAdapterPosition can return null.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A position that is not bound, or a row without the id, is skipped and the loop moves
            // on.
            if (holder != null && holder.itemView.findViewById(id) != null) {
                return holder.itemView;
            }
        }
        return null;
    }
}
