/*
 * Opens MerchantsDynamicActivity from the Find tab of MainActivity and checks its two lists.
 * Fragment 0 lists every shop's dynamics, newest first, and a tap opens WebViewActivity. Fragment
 * 1 lists only followed shops; a guest is sent to LoginActivity, and the same MainActivity is
 * reused after logging in.
 */
package com.ralnevio.yuewuhe.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.activity.find.MerchantsDynamicActivity;
import com.ralnevio.yuewuhe.activity.fragment.IndexFindFragment;
import com.ralnevio.yuewuhe.data.find.FindShopNewsDynamicBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 商家动态(发现-推荐的“商家动态”)：全部商家的动态、我关注的商家的动态。
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

    /**
     * Started per test; no login here, so each test starts as a guest.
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

    /**
     * The click only records an intent; after checking its target class, the screen is built from
     * that intent.
     */
    private static MerchantsDynamicActivity openDynamics(MainActivity main) throws Exception {
        IndexFindFragment find = FindTestSupport.openFindTab(main);
        FindTestSupport.shownChild(find).getView().findViewById(R.id.tv_merchant_dynamic).performClick();
        Intent intent = FindTestSupport.nextStarted(main);
        assertEquals(MerchantsDynamicActivity.class.getName(), FindTestSupport.className(intent));
        return Robolectric.buildActivity(MerchantsDynamicActivity.class, intent).setup().get();
    }

    /** 全部动态，最新的在前；点开看动态详情网页 */
    @Test
    public void allDynamicsNewestFirst() throws Exception {
        MerchantsDynamicActivity dynamics = openDynamics(StartFlow.startToMain());
        final ListView list = ((PullToRefreshListView) dynamics.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.ptr_dynamic_lv)).getRefreshableView();
        // The list counts as loaded once it holds all six dynamics.
        assertTrue(TestSupport.awaitCount(list, 6));
        assertEquals("新米上市", ((FindShopNewsDynamicBean) list.getAdapter().getItem(1)).getTitle());
        // Position 1 is the second item, the "新米上市" one, and it is tapped with no view.
        list.performItemClick(null, 1, 1);
        Intent web = FindTestSupport.nextStarted(dynamics);
        assertEquals(WebViewActivity.class.getName(), FindTestSupport.className(web));
        // The detail page URL ends with &show_shop=1.
        assertTrue(web.getStringExtra("uri_key").endsWith("&show_shop=1"));
    }

    /** 我的关注：没登录去登录；登录后是关注的商家(鲜果时光)的动态 */
    @Test
    public void followedShopsDynamics() throws Exception {
        MainActivity main = StartFlow.startToMain();
        MerchantsDynamicActivity guest = openDynamics(main);
        guest.findViewById(R.id.my_dynamic_rb).performClick();
        // As a guest, the followed tab starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), FindTestSupport.className(FindTestSupport.nextStarted(guest)));

        // After logging in, a new dynamics screen is opened from the same main screen, so no fresh
        // start flow is needed.
        TestSupport.login();
        MerchantsDynamicActivity dynamics = openDynamics(main);
        dynamics.findViewById(R.id.my_dynamic_rb).performClick();
        // Fragment 1 holds the followed shops' list; it shows the two dynamics of the followed
        // shop.
        final ListView list = ((PullToRefreshListView) dynamics.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.ptr_dynamic_lv)).getRefreshableView();
        assertTrue(TestSupport.awaitCount(list, 2));
        assertEquals("海南火龙果到货", ((FindShopNewsDynamicBean) list.getAdapter().getItem(1)).getTitle());
    }
}
