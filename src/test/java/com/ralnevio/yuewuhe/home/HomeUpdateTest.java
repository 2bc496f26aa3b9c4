/*
 * Robolectric tests of the new-version prompt: startServer changes the seeded latest version
 * before the ApiServer starts and puts its url in a system property. With version 2 the home shows
 * a confirm dialog and confirming starts UpdateService with the download url and app name. With
 * version 1 no prompt appears. The last test calls UpdateService with a null intent. There is no
 * setUp, so each test must call startServer before anything else.
 */
package com.ralnevio.yuewuhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.StartFlow;
import com.ralnevio.yuewuhe.activity.MainActivity;
import com.ralnevio.yuewuhe.service.UpdateService;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.stub.StubStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 新版本提示：首页数据里的版本号比本机(versionCode 1)大时，打开首页就提示，确定后开始下载。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeUpdateTest {

    /**
     * Assigned only in startServer; tearDown stops it.
     */
    private ApiServer server;

    @After
    public void tearDown() {
        // Clears the url property so later tests do not reach this stopped server.
        System.clearProperty("yuewuhe.api.url");
        server.stop();
    }

    /** 替身给出的最新版本号为 version */
    private void startServer(int version) throws Exception {
        // The version name is derived from the number: version 2 gives "1.1" and version 1 gives
        // "1.0".
        JsonObject seed = StartFlow.seed();
        JsonObject latest = seed.getAsJsonObject("system").getAsJsonObject("version");
        latest.addProperty("version", version);
        latest.addProperty("versionname", "1." + (version - 1));
        server = new ApiServer(0, new StubStore(seed)).start();
        // Set before StartFlow.startToMain, so the app started afterwards can read the url from
        // this property.
        System.setProperty("yuewuhe.api.url", server.url());
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        startServer(2);
        MainActivity main = StartFlow.startToMain();
        // Waits for the home to fill before the latest dialog is read.
        HomeTestSupport.homeView(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.confirm_dialog_title)).getText().toString());

        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // The download url is the server's base url followed by the apk path.
        assertEquals(server.baseUrl() + "/apk/yuewuhe.apk", download.getStringExtra("Key_Down_Url"));
        assertEquals(main.getString(R.string.app_name), download.getStringExtra("Key_App_Name"));
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        startServer(1);
        MainActivity main = StartFlow.startToMain();
        HomeTestSupport.homeView(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Another dialog may still be the latest; the test only requires that it has no
        // confirm-dialog title.
        assertNull(dialog == null ? null : dialog.findViewById(R.id.confirm_dialog_title));
    }

    /** 系统杀掉后重启下载服务时不带 intent：服务不崩溃，自己停下 */
    @Test
    public void restartedDownloadServiceWithoutIntentStops() throws Exception {
        startServer(1);
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // A null intent with flags 0 and start id 1 must return START_NOT_STICKY, and the service
        // must stop itself with that same id 1.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertEquals(1, shadowOf(service).getStopSelfId());
    }
}
