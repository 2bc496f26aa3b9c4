/*
 * Opens the merchant page activity directly with a shop id, the way the merchant list does. It
 * checks following, red packets, the menu and dynamic tabs, an unknown shop and a recreated page.
 * openMerchant and openTab are shared entry points, also used by ShopListsTest: they build the
 * activity with Robolectric and poll until the awaited view holds data. Once TestSupport.login has
 * run, pages opened later in the same test act as logged in, and the server keeps the follow state
 * between requests within a test.
 */
package com.ralnevio.yuewuhe.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.CartActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.RedPacketMainActivity;
import com.ralnevio.yuewuhe.activity.find.FindMerchantAllTypeActivity;
import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.activity.find.FindShopMenuFragment;
import com.ralnevio.yuewuhe.data.red.RedReadEntity;
import com.ralnevio.yuewuhe.data.find.MearchShopType;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * 商家主页：介绍(关注、红包)、商品(按分类)、动态，以及打不开的商家。
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantPageTest {

    /**
     * Held only so tearDown can stop the server that setUp started.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        FindTestSupport.stopServer(server);
    }

    /** 像商家列表那样打开商家主页，等介绍页显示出店名 */
    static FindMerchantMainActivity openMerchant(String shopId, String name) throws Exception {
        // The shop is chosen only by the shop_id extra; the unknown-shop test shows this with id
        // 99.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FindMerchantMainActivity.class);
        intent.putExtra("shop_id", shopId);
        // setup runs the activity through its create-to-resume lifecycle before the wait starts.
        final FindMerchantMainActivity activity = Robolectric.buildActivity(FindMerchantMainActivity.class, intent)
                .setup().get();
        // 新店的店名后面还有一个“新店”图标
        assertTrue(TestSupport.await(() -> activity.findViewById(R.id.tv_merchant_name) != null
                && ((TextView) activity.findViewById(R.id.tv_merchant_name)).getText().toString().startsWith(name)));
        return activity;
    }

    /** 点商家主页的一页，等它显示出来 */
    static View openTab(final FindMerchantMainActivity activity, int tabId, final int viewId) throws Exception {
        // The tab's view may not exist until its fragment is created, so it is looked up again
        // after the wait instead of being held from before the click.
        activity.findViewById(tabId).performClick();
        assertTrue(TestSupport.await(() -> activity.findViewById(viewId) != null));
        return activity.findViewById(viewId);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 登录后关注、取消关注，粉丝数跟着变；没登录点关注、购物车去登录 */
    @Test
    public void followAndUnfollowShop() throws Exception {
        // As a guest, both the follow and the cart buttons lead to login; each is checked without
        // waiting, so both starts must happen during the click itself.
        FindMerchantMainActivity guest = openMerchant("21", "老街面馆");
        guest.findViewById(R.id.tv_focus).performClick();
        assertEquals(LoginActivity.class.getName(), FindTestSupport.className(FindTestSupport.nextStarted(guest)));
        guest.findViewById(R.id.rl_cart).performClick();
        assertEquals(LoginActivity.class.getName(), FindTestSupport.className(FindTestSupport.nextStarted(guest)));

        TestSupport.login();
        // A new page is opened after login, and on this one the cart button leads to the cart
        // screen.
        FindMerchantMainActivity activity = openMerchant("21", "老街面馆");
        activity.findViewById(R.id.rl_cart).performClick();
        assertEquals(CartActivity.class.getName(), FindTestSupport.className(FindTestSupport.nextStarted(activity)));
        assertEquals("粉丝  0", text(activity, R.id.tv_fans_number));
        assertEquals("营业时间:  07:00-21:30", text(activity, R.id.tv_shop_hours));
        assertEquals("满30减5", text(activity, R.id.tv_shopreduce));
        TextView focus = (TextView) activity.findViewById(R.id.tv_focus);
        // The label flips to the unfollow text once the server answers, and the fan count goes
        // from 0 to 1 with it.
        focus.performClick();
        assertTrue(FindTestSupport.awaitText(focus, "取消关注"));
        assertEquals("粉丝  1", text(activity, R.id.tv_fans_number));
        // 替身记下了关注：再打开时是已关注
        FindMerchantMainActivity again = openMerchant("21", "老街面馆");
        assertEquals("取消关注", text(again, R.id.tv_focus));

        // Clicking the same button on the first page again unfollows, and the fans go back to 0.
        focus.performClick();
        assertTrue(FindTestSupport.awaitText(focus, "+关注"));
        assertEquals("粉丝  0", text(activity, R.id.tv_fans_number));
    }

    /** 商家红包：从介绍页打开抢红包，抢到一个，再抢同一个被拒绝 */
    @Test
    public void grabRedPacketFromShop() throws Exception {
        TestSupport.login();
        FindMerchantMainActivity activity = openMerchant("21", "老街面馆");
        assertEquals("2个红包", text(activity, R.id.tv_redpacket));
        // The red-packet row starts RedPacketMainActivity with the shop id under KEY_SHOPID.
        activity.findViewById(R.id.rl_redpacket).performClick();
        Intent next = FindTestSupport.nextStarted(activity);
        assertEquals(RedPacketMainActivity.class.getName(), FindTestSupport.className(next));
        assertEquals("21", next.getStringExtra("KEY_SHOPID"));

        // The red-packet screen is built from the same intent the merchant page started, so it
        // sees the same extras.
        RedPacketMainActivity red = Robolectric.buildActivity(RedPacketMainActivity.class, next).setup().get();
        final ListView list = (ListView) red.findViewById(R.id.redpacket_lv);
        assertTrue(TestSupport.awaitCount(list, 2));
        // 第二个红包(晚餐加菜)：2个里已被领走1个，剩下的3元全归这次
        list.performItemClick(null, 1, 1);
        // Success shows up only as a toast, so the latest toast text is polled.
        assertTrue(TestSupport.await(() -> "恭喜抢到3.00元红包".equals(TestSupport.lastToast())));
        // 刷新后这个红包标为已领取，再点不再去抢
        assertTrue(TestSupport.await(() -> ((RedReadEntity) list.getAdapter().getItem(1)).get_flag == 1));
        list.performItemClick(null, 1, 1);
        assertTrue(TestSupport.await(() -> "已领取".equals(TestSupport.lastToast())));
    }

    /** 商品页：店里的商品，选“全部分类”里的一个二级分类后只剩这个分类的商品 */
    @Test
    public void menuTabFiltersProductsByShopCategory() throws Exception {
        FindMerchantMainActivity activity = openMerchant("21", "老街面馆");
        final GridView grid = ((PullToRefreshGridView) openTab(activity, R.id.rb_menu, R.id.ptr_shop_type))
                .getRefreshableView();
        // Before any filter, the shop's menu grid lists four products.
        assertTrue(TestSupport.awaitCount(grid, 4));

        // The all-types row starts its chooser only once the type data has loaded, so it is
        // clicked until an intent appears.
        Intent allType = FindTestSupport.clickUntilStarted(activity, activity.findViewById(R.id.rl_top_type));
        assertEquals(FindMerchantAllTypeActivity.class.getName(), FindTestSupport.className(allType));
        // The category tree travels as a serializable extra and is cast to a list of
        // MearchShopType.
        List<MearchShopType> types = (List<MearchShopType>) allType.getSerializableExtra("type_data");
        // “全部”和三个一级分类
        assertEquals(4, types.size());

        // 在全部分类里选“面食-拌面”，结果带回商品页
        FindMerchantAllTypeActivity chooser = Robolectric.buildActivity(FindMerchantAllTypeActivity.class, allType)
                .setup().get();
        // Index 1 is the first top-level type, after the all entry at 0; its sub-type at index 2
        // is the one chosen.
        MearchShopType noodles = types.get(1);
        ((com.ralnevio.yuewuhe.adapter.find.OnMerchantTypeSelectedListener) chooserListener(chooser))
                .onTypeSelected(noodles, noodles.getSub().get(2));
        // The chooser finishes with result code 2010, which the test also uses as the request code
        // below.
        assertEquals(2010, shadowOf(chooser).getResultCode());
        Fragment menu = null;
        // The loop keeps the last FindShopMenuFragment it finds; that fragment receives the
        // result.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FindShopMenuFragment) {
                menu = fragment;
            }
        }
        // The chooser was built as a separate activity, so its result intent is handed to the menu
        // fragment by hand, with 2010 as both request and result code.
        menu.onActivityResult(2010, 2010, shadowOf(chooser).getResultIntent());
        // The grid reloads for the chosen sub-type and drops from four products to one.
        assertTrue(TestSupport.awaitCount(grid, 1));
        assertEquals("面食-拌面", ((TextView) activity.findViewById(R.id.tv_alltype)).getText().toString());
    }

    private static Object chooserListener(FindMerchantAllTypeActivity chooser) throws Exception {
        // The listener is a private field of the chooser, read by reflection so the test can fire
        // a selection without clicking list rows.
        java.lang.reflect.Field field = FindMerchantAllTypeActivity.class.getDeclaredField("mSelectListener");
        field.setAccessible(true);
        return field.get(chooser);
    }

    /** 动态页：这家店的动态 */
    @Test
    public void dynamicTabListsShopNews() throws Exception {
        FindMerchantMainActivity activity = openMerchant("21", "老街面馆");
        final ListView list = ((PullToRefreshListView) openTab(activity, R.id.rb_dynamic, R.id.ptr_dynamic_lv))
                .getRefreshableView();
        // Shop 21 has two news entries.
        assertTrue(TestSupport.awaitCount(list, 2));
    }

    /** 不存在的商家：提示，没有三个页 */
    @Test
    public void unknownShopShowsMessage() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FindMerchantMainActivity.class);
        intent.putExtra("shop_id", "99");
        final FindMerchantMainActivity activity = Robolectric.buildActivity(FindMerchantMainActivity.class, intent)
                .setup().get();
        final EmptyLayout empty = (EmptyLayout) activity.findViewById(R.id.empty_layout);
        // For id 99 the empty layout ends in its no-data state instead of the page showing a shop.
        assertTrue(TestSupport.await(() -> empty.getErrorType() == EmptyLayout.NODATA));
        // The tab group stays hidden, so none of the three tabs can be opened.
        assertEquals(View.GONE, activity.findViewById(R.id.rg_merchant_tab).getVisibility());
    }

    /** 转屏重建后商家主页重新取到商家，再换到商品页：只显示商品页，重建前的介绍页不留在下面 */
    @Test
    public void recreatedPageShowsOnlyTheChosenTab() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FindMerchantMainActivity.class);
        intent.putExtra("shop_id", "21");
        ActivityController<FindMerchantMainActivity> controller =
                Robolectric.buildActivity(FindMerchantMainActivity.class, intent).setup();
        // Recreation starts only after the first instance has shown a shop name.
        assertTrue(TestSupport.await(() -> controller.get().findViewById(R.id.tv_merchant_name) != null));
        // recreate destroys and rebuilds the activity, and Android restores the fragments the
        // first instance had added.
        controller.recreate();
        final FindMerchantMainActivity activity = controller.get();
        // The tab group becomes visible once the rebuilt page has fetched the shop again.
        assertTrue(TestSupport.await(() -> activity.findViewById(R.id.rg_merchant_tab).getVisibility() == View.VISIBLE));
        openTab(activity, R.id.rb_menu, R.id.ptr_shop_type);
        // Every fragment that is added and visible is counted; a restored intro fragment left
        // under the menu would make the count 2.
        int shown = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
