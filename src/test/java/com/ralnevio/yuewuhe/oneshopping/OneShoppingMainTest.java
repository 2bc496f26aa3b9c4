/*
 * Runs OneShoppingMainActivity under Robolectric against an ApiServer that setUp starts and
 * tearDown stops for each test. The first test logs in, waits for the open grid to fill, sorts by
 * price and taps add-to-cart on the last tile. The second test swaps in a counting handler for the
 * index request; the handler forwards each request to a second ApiServer over the same store. It
 * then lets the main looper run for a while to limit how often the list is fetched again.
 */
package com.ralnevio.yuewuhe.oneshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.google.gson.JsonParser;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingOpenBean;
import com.ralnevio.yuewuhe.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一元夺宝首页：进行中和即将揭晓的商品来自替身，按总需人次排序，加入购物车。
 */
@RunWith(RobolectricTestRunner.class)
public class OneShoppingMainTest {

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
    public void listsSortsAndAddsToCart() throws Exception {
        TestSupport.login();
        // 首页“更多”打开它时不带参数
        OneShoppingMainActivity main = Robolectric.buildActivity(OneShoppingMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneShoppingMainActivity.class)).setup().get();
        final GridView open = (GridView) main.findViewById(R.id.one_shopping_main_open_gridview);
        final GridView end = (GridView) main.findViewById(R.id.one_shopping_main_end_gridview);
        // The open grid fills asynchronously, so its count of 5 is awaited; the end grid's count
        // of 2 is then checked at once.
        assertTrue(TestSupport.await(() -> open.getAdapter().getCount() == 5));
        // 即将揭晓：进度过半的两期
        assertEquals(2, end.getAdapter().getCount());

        // 总需人次从高到低
        main.findViewById(R.id.one_shopping_main_price).performClick();
        // After the price tap, tile 0 must hold total 3999 and tile 4 must hold 59, which puts the
        // five items in descending order.
        assertTrue(TestSupport.await(() -> ((OneShoppingOpenBean) open.getAdapter().getItem(0)).getTotal_count() == 3999
                && ((OneShoppingOpenBean) open.getAdapter().getItem(4)).getTotal_count() == 59));

        // Passing a null convertView makes the adapter build a new row for position 4; its
        // add-cart button is clicked and the result is seen only through the last toast.
        open.getAdapter().getView(4, null, open).findViewById(R.id.open_add_cart).performClick();
        assertTrue(TestSupport.await(() -> "已加入购物车".equals(TestSupport.lastToast())));
    }

    @Test
    public void theFirstScreenStopsAskingForItsList() throws Exception {
        // 同一份数据的替身算出首屏，这里只数请求次数
        final ApiServer source = new ApiServer(0, server.store());
        // Counts every index request the activity makes while the test runs.
        final AtomicInteger asked = new AtomicInteger();
        // Replaces the index handler: each call increments the counter, is passed as params to the
        // second server, and only the msg member of that server's JSON reply is returned.
        server.register("oneyuanindex", request -> {
            asked.incrementAndGet();
            return JsonParser.parseString(source.handle(request.params())).getAsJsonObject().get("msg");
        });
        OneShoppingMainActivity main = Robolectric.buildActivity(OneShoppingMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneShoppingMainActivity.class)).setup().get();
        final GridView open = (GridView) main.findViewById(R.id.one_shopping_main_open_gridview);
        assertTrue(TestSupport.await(() -> open.getAdapter().getCount() == 5));
        // 不点排序，停留 3 秒：首屏之后最多再补一次
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 100 ms looper time give 3000 ms for main-looper timers to fire; the
            // 50 ms real sleep each round gives work on other threads wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // At most two requests may arrive: the first screen plus one more. On failure the message
        // carries the actual count.
        assertTrue("index requests: " + asked.get(), asked.get() <= 2);
        // The grid must still hold five items after the idle period.
        assertEquals(5, open.getAdapter().getCount());
    }
}
