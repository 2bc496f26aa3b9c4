/*
 * Static helpers for the forum tests; the class cannot be instantiated. The upload URL is a
 * JVM-wide system property, so pointUploadsAt in setUp must be paired with clearUploads in
 * tearDown. Adding a picture runs writePicture, then addPicture, then pickPicture, which fills
 * ImageSelection's static lists and returns RESULT_OK to the page. uploadServiceStarted only peeks
 * at the started service, while runUploadService takes it and runs it. ask and code send a
 * parameter map straight to server.handle, skipping HTTP, and read one field of the JSON reply.
 */
package com.ralnevio.yuewuhe.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.SelPicDictionaryActivity;
import com.ralnevio.yuewuhe.service.UploadImgService;
import com.ralnevio.yuewuhe.stub.ApiServer;
import com.ralnevio.yuewuhe.utils.ImageSelection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 论坛测试共用：图片上传地址指向替身、选一张本地图片、跑起上传服务、直接问替身。
 */
final class ForumTestSupport {

    private ForumTestSupport() {
    }

    /** 把应用的图片上传地址(系统属性 yuewuhe.upload.url)指向替身 */
    static void pointUploadsAt(ApiServer server) {
        // Until clearUploads runs, every later upload in the same JVM still goes to this server's
        // URL.
        System.setProperty("yuewuhe.upload.url", server.uploadUrl());
    }

    static void clearUploads() {
        System.clearProperty("yuewuhe.upload.url");
    }

    /** 在应用的缓存目录写一张 PNG 图片 */
    static String writePicture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A blank 40x30 ARGB bitmap is enough for a real PNG file. PNG is lossless, so the quality
        // value of 100 has no effect. The returned path is what the picker flow selects.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * 在发布页的图片格子里点"添加图片"格，再在弹出框里点"从相册选择"，像选图页那样选好一张图片返回
     */
    static void addPicture(Activity activity, int gridId, String path) {
        GridView grid = (GridView) activity.findViewById(gridId);
        // The add-picture cell is taken to be the last cell in the grid. With one picture already
        // shown the count is 2, so the click goes to position 1. The same index is used for the
        // item id.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.publish_choose_pic_album).performClick();
        pickPicture(activity, path);
    }

    /**
     * 发布页点了"从相册选择"后，像选图页那样选好一张图片返回
     */
    static void pickPicture(Activity activity, String path) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent it returns. A missing or wrong launch fails with
        // that intent in the message, or "null" if none was started.
        if (picker == null || !SelPicDictionaryActivity.class.getName().equals(picker.getComponent().getClassName())) {
            throw new AssertionError("the album picker was not opened: " + picker);
        }
        // ImageSelection keeps the selection in static lists, so they are cleared first to keep
        // earlier tests' picks out. The same path is used for both the picture and its thumbnail.
        ImageSelection.selectedPaths.clear();
        ImageSelection.selectedThumbPaths.clear();
        ImageSelection.selectedPaths.add(path);
        ImageSelection.selectedThumbPaths.add(path);
        // The result intent is empty, so the page has to read the chosen picture from
        // ImageSelection.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
    }

    /** 界面已启动上传服务 */
    static boolean uploadServiceStarted() {
        // Peeking leaves the service intent in place, so runUploadService can still take it
        // afterwards. That makes this a repeatable await condition.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
    }

    /**
     * 界面启动的上传服务，像系统那样跑起来
     */
    static void runUploadService(Activity activity) {
        // This call takes the intent, so a second call with no new start finds null and fails.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service == null || !UploadImgService.class.getName().equals(service.getComponent().getClassName())) {
            throw new AssertionError("the upload service was not started: " + service);
        }
        // create() runs onCreate, then startCommand(0, 1) runs onStartCommand with flags 0 and
        // start id 1 on the test thread.
        Robolectric.buildService(UploadImgService.class, service).create().startCommand(0, 1);
    }

    /** 点最近的确认框(ConfirmDialog)的确定 */
    static void confirmLatestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The app's confirm dialog is recognised by its confirm_dialog_ok view. Any other dialog
        // is treated as an AlertDialog and its positive button is clicked, and that cast fails for
        // other dialog types.
        android.view.View ok = dialog.findViewById(R.id.confirm_dialog_ok);
        if (ok != null) {
            ok.performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    /** 直接问替身一个接口，返回应答的 msg */
    static JsonElement ask(ApiServer server, String method, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", method);
        // Arguments are read as key-value pairs, and a trailing key with no value is ignored.
        // ("id", "103", "floor") sets only id. A repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The reply is parsed as a JSON object and its msg element is returned as it is, an array
        // or an object depending on the method.
        return JsonParser.parseString(server.handle(params)).getAsJsonObject().get("msg");
    }

    /** 直接问替身一个接口，返回应答的 code */
    static String code(ApiServer server, String method, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", method);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // Same request as ask, but returns the reply's code as a string, for tests that check
        // whether a call was refused.
        return JsonParser.parseString(server.handle(params)).getAsJsonObject().get("code").getAsString();
    }
}
