/*
 * Runs the launch path end to end against a stub server whose seed has a reordered bottom menu. It
 * also checks that the manifest requests the permissions the app uses. startServer copies the
 * default seed, replaces system.bottom_menu with the types 3, 1, 2, 4 and serves the result. The
 * main screen must then show its tabs in that order and select the first one.
 */
package com.ralnevio.yuewuhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.stub.StubStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * 从启动器进入：启动页向替身服务器要首页数据，经引导页到主界面，主界面按替身给的底部菜单排列。
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        JsonObject seed = StartFlow.seed();
        // 底部菜单换成 论坛、首页、发现、我的：主界面的这个顺序只能来自替身的应答
        JsonArray menu = new JsonArray();
        // Going by the names asserted below, type 3 is 论坛, 1 is 首页, 2 is 发现 and 4 is 我的.
        for (int type : new int[]{3, 1, 2, 4}) {
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            menu.add(item);
        }
        seed.getAsJsonObject("system").add("bottom_menu", menu);
        server = new ApiServer(0, new StubStore(seed)).start();
        System.setProperty("yuewuhe.api.url", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("yuewuhe.api.url");
        server.stop();
    }

    @Test
    public void launcherReachesTheMainScreenWithTheServersHomeData() throws Exception {
        MainActivity main = StartFlow.startToMain();

        ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        // There must be exactly one tab for each menu entry the stub sent.
        assertEquals(4, tabBar.getChildCount());
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = ((TextView) tabBar.getChildAt(i).findViewById(R.id.main_tab_name)).getText().toString();
        }
        assertEquals("论坛,首页,发现,我的", String.join(",", names));
        assertTrue("the first menu is shown", tabBar.getChildAt(0).isSelected());
        // The first tab's type decides the opening screen, so here it is the forum rather than
        // home.
        assertEquals(MainActivity.MENU_FORUM, main.getCurrentMenuType());
        // The application still holds the home data the splash fetched once the flow has ended.
        assertEquals("悦无何同城", BaseApplication.getInstance().getHomeResultBean().getAbout().getName());
    }

    @Test
    public void theManifestAsksForWhatTheAppsOwnCallsNeed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> requested = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String permission : new String[]{"CALL_PHONE", "CAMERA", "ACCESS_COARSE_LOCATION",
                "ACCESS_WIFI_STATE", "READ_EXTERNAL_STORAGE", "READ_MEDIA_IMAGES"}) {
            // Each name is checked with the full android.permission. prefix, and on failure the
            // message names the missing permission.
            assertTrue(permission, requested.contains("android.permission." + permission));
        }
    }
}
