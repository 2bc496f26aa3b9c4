/*
 * Shared helpers that move the app along its start path in Robolectric tests. awaitNextStarted and
 * await both loop over the main looper. Each round advances its clock by 200 ms and sleeps 20 ms
 * of real time, giving work on other threads, such as network calls, time to post results back.
 * startToMain chains these steps: build the splash, wait for it to open the guide, go to the last
 * page, tap start, then build the main activity from the intent the guide sent.
 */
package com.ralnevio.yuewuhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.activity.UserGuideActivity;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * 按应用的启动路径走：启动页 -> (第一次打开)引导页 -> 主界面。
 */
public final class StartFlow {

    private StartFlow() {
    }

    /** 替身服务器的种子数据(stubs/server/resources/stub-seed.json) */
    public static JsonObject seed() throws Exception {
        // Parsed again on every call, so each caller gets its own JsonObject and may edit it
        // before handing it to a StubStore.
        InputStream in = StartFlow.class.getResourceAsStream("/stub-seed.json");
        assertNotNull("stub-seed.json on the test class path", in);
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    /**
     * 运行主线程(每轮把时钟拨快 200ms，让倒计时走动)，直到界面打开了下一个界面；最多等 10 秒
     */
    public static Intent awaitNextStarted(Activity activity) throws InterruptedException {
        // The ten-second limit is measured in real time with System.nanoTime. The looper's own
        // clock moves separately, through idleFor.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Robolectric removes the intent it returns here, so each started screen is reported
            // only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // Returns null on timeout; callers assert on it instead of this method throwing.
        return null;
    }

    /**
     * 运行主线程直到 condition 成立；最多等 10 秒
     */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * 启动页 -> 引导页(翻到最后一页点"立即体验") -> 主界面，返回已显示的主界面
     */
    public static MainActivity startToMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = awaitNextStarted(splash);
        assertNotNull("the splash screen opens the next screen", next);
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());

        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.user_guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.user_guide_start).performClick();
        // No wait loop is needed here, because the guide starts the main screen directly from the
        // click.
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertNotNull("the guide opens the main screen", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Building from the guide's intent carries over any extras the guide put on it.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
