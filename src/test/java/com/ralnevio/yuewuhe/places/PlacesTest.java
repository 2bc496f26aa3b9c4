/*
 * Covers four separate pieces under Robolectric: picking a city and then a district in one list,
 * saving an image crop, the location upload service, and the flash-sale countdown service.
 * Activities and services are built directly through Robolectric. Time is moved on either by
 * idling the main looper or by polling with TestSupport.await. Only the location test starts an
 * ApiServer; the others need none.
 */
package com.ralnevio.yuewuhe.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.CityActivity;
import com.ralnevio.yuewuhe.service.LocationPostService;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.activity.CropImgActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.service.CountDownService;
import com.ralnevio.yuewuhe.data.CityBean;
import com.ralnevio.yuewuhe.data.DistrictBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 选城市和区县、裁剪图片、配送员位置上传、抢购倒计时
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Passes no row view and uses the position as the id as well; CityActivity swaps what the list
     * shows, so the same ListView serves first cities and then districts.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    @Test
    public void choosingACityThenADistrictReturnsBoth_andBackFromDistrictsShowsTheCitiesAgain() {
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.city_list);
        CityBean first = (CityBean) list.getAdapter().getItem(0);
        assertEquals("合肥市", first.getFullName());

        // Tapping a city replaces the list content with that city's districts rather than opening
        // a new screen.
        clickRow(list, 0);
        assertEquals("瑶海区", ((DistrictBean) list.getAdapter().getItem(0)).getName());
        // Back from the districts returns to the cities in place; the activity must stay open and
        // show the same first city.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(first, list.getAdapter().getItem(0));

        // Row 1 is tapped twice, first as the second city and then as that city's second district,
        // which finishes with RESULT_OK and both beans as extras.
        clickRow(list, 1);
        clickRow(list, 1);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("芜湖市", ((CityBean) result.getSerializableExtra("city")).getName());
        assertEquals("鸠江区", ((DistrictBean) result.getSerializableExtra("district")).getName());
    }

    @Test
    public void savingACropWritesTheCentredSquareAndReturnsItsPath() throws Exception {
        // The source picture is written to a file and its path is passed in under DATA_FILEPATH.
        Intent intent = new Intent().putExtra("DATA_FILEPATH", TestSupport.writePicture("crop_source.png"));
        CropImgActivity activity = Robolectric.buildActivity(CropImgActivity.class, intent).setup().get();
        // The right title-bar text saves the crop; saving is asynchronous, so the result intent is
        // polled for.
        activity.findViewById(R.id.title_bar_right_text).performClick();
        final ShadowActivity shadow = shadowOf(activity);
        assertTrue(TestSupport.await(() -> shadow.getResultIntent() != null));
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra("RESULT_DATA_FILEPATH"));
        // A width and height of 30 each confirm the saved file is square.
        assertEquals(30, saved.getWidth());
        assertEquals(30, saved.getHeight());
    }

    @Test
    public void theLocationServicePostsTheCurrentPositionEveryMinute() throws Exception {
        ApiServer server = TestSupport.startServer();
        try {
            final AtomicReference<Map<String, String>> posted = new AtomicReference<Map<String, String>>();
            // Captures the parameters of the locationpost request; the AtomicReference carries
            // them from the server's handler thread to the test.
            server.register("locationpost", request -> {
                posted.set(request.params());
                return new com.google.gson.JsonPrimitive("ok");
            });
            // 应用启动时的定位(替身报告这个位置)
            System.setProperty("amap.latitude", "31.8206");
            System.setProperty("amap.longitude", "117.2272");
            Intent start = new Intent().putExtra("used_id", TestSupport.USER2_ID);
            Robolectric.buildService(LocationPostService.class, start).create().startCommand(0, 1);
            // Moving the main looper on 59 seconds stays short of a minute; the real-time sleep
            // gives any request already fired time to reach the server, so the null check means
            // something.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
            Thread.sleep(300);
            assertNull("nothing is posted before the first minute", posted.get());
            // One more second makes 60; the post then arrives asynchronously, so poll for it.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(TestSupport.await(() -> posted.get() != null));
            // The post carries the user id given at start and the coordinates from the two system
            // properties.
            assertEquals(TestSupport.USER2_ID, posted.get().get("userid"));
            assertEquals("31.8206", posted.get().get("latitude"));
            assertEquals("117.2272", posted.get().get("longitude"));
        } finally {
            // Properties are cleared and the server stopped even when an assertion fails, so
            // neither leaks into other tests.
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
            TestSupport.stopServer(server);
        }
    }

    @Test
    public void thePanicBuyingCountdownDropsEachSecondAndStopsAtZero() throws Exception {
        HomeResultBean home = new HomeResultBean();
        // The countdown works on the home bean held by BaseApplication, starting here at 3
        // seconds.
        home.setmPanicprodTime(3);
        BaseApplication.getInstance().setHomeResultBean(home);
        Robolectric.buildService(CountDownService.class, new Intent()).create().startCommand(0, 1);
        // Waiting first for 2 and then for 0 checks that the value drops from 3 and reaches 0.
        assertTrue(TestSupport.await(() -> home.getmPanicprodTime() == 2));
        assertTrue(TestSupport.await(() -> home.getmPanicprodTime() == 0));
    }
}
