/*
 * Checks the scan page through four cases: a scanned link, scanned plain text, no code at all, and
 * a picture picked from the album. openScan puts the text the test wants recognised into the
 * DecoratedBarcodeView system property and then builds the activity, and clearCamera removes that
 * property after each test. Results are read from the next started intent, the latest dialog and
 * the latest toast. picture writes real PNG files to the cache directory, so the album path has to
 * decode an actual image, and native graphics mode makes Bitmap pixel writes and PNG encoding
 * produce a real image.
 */
package com.ralnevio.yuewuhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.TestSupport;
import com.ralnevio.yuewuhe.activity.ScanCaptureActivity;
import com.ralnevio.yuewuhe.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 扫一扫(首页标题栏打开它，不带参数)：相机(替身)扫到的文字由本页处理；也可从相册选二维码图片。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCaptureTest {

    @After
    public void clearCamera() {
        // Runs after every test, including those that never set the property, so a code left by
        // one test, such as the second code set mid-test, cannot be scanned by the next one.
        System.clearProperty(DecoratedBarcodeView.SCAN_TEXT_PROPERTY);
    }

    /**
     * With null the property stays unset and nothing is recognised. The property is set before
     * setup(), so it is already in place when setup() takes the activity through create, start and
     * resume.
     */
    private static ScanCaptureActivity openScan(String codeInFrontOfCamera) {
        if (codeInFrontOfCamera != null) {
            System.setProperty(DecoratedBarcodeView.SCAN_TEXT_PROPERTY, codeInFrontOfCamera);
        }
        return Robolectric.buildActivity(ScanCaptureActivity.class).setup().get();
    }

    /**
     * Reads the message view of the app's confirm dialog layout, which is where both scanned-text
     * checks expect the recognised text.
     */
    private static String dialogMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString();
    }

    /** 扫到网址：在应用里打开该网页(标题"扫描结果")，扫一扫页关闭 */
    @Test
    public void scannedLinkOpensTheWebPage() throws Exception {
        final ScanCaptureActivity scan = openScan("https://www.yuewuhe.example/act/2");
        // The result arrives after setup returns, so the test polls with TestSupport.await until
        // the page is finishing instead of asserting at once.
        assertTrue(TestSupport.await(() -> scan.isFinishing()));
        // getNextStartedActivity removes the intent from the queue of started activities, so each
        // launch can be read only once.
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.yuewuhe.example/act/2", web.getStringExtra(WebViewActivity.INTENT_KEY));
        assertEquals("扫描结果", web.getStringExtra(WebViewActivity.INTENT_NAME));
    }

    /** 扫到文字：弹框显示，复制到剪贴板后继续扫描，下一个码又被识别 */
    @Test
    public void scannedTextIsShownCopiedAndScanningGoesOn() throws Exception {
        final ScanCaptureActivity scan = openScan("门店核销码 8812");
        // The text dialog also appears only after setup, so the test waits until any dialog
        // exists.
        assertTrue(TestSupport.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("门店核销码 8812", dialogMessage(dialog));

        // The next code is set before OK is clicked because OK copies the text and resumes
        // scanning, and the resumed scan reports this new value.
        System.setProperty(DecoratedBarcodeView.SCAN_TEXT_PROPERTY, "第二个码");
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
        ClipboardManager clipboard = (ClipboardManager) scan.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("门店核销码 8812", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // Waiting for a dialog object different from the dismissed one proves a second scan ran,
        // rather than the old dialog being read again.
        assertTrue(TestSupport.await(() -> ShadowDialog.getLatestDialog() != dialog));
        assertEquals("第二个码", dialogMessage(ShadowDialog.getLatestDialog()));
        assertFalse(scan.isFinishing());
    }

    /** 相机前没有码：什么也不发生，页面一直在扫描 */
    @Test
    public void nothingHappensWithoutACode() throws Exception {
        ScanCaptureActivity scan = openScan(null);
        // The condition is never true, so await simply runs out its full wait, giving the page
        // time to react before the assertions; its false result is ignored on purpose.
        TestSupport.await(() -> false);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals("将二维码放入框内，即可自动扫描",
                ((TextView) scan.findViewById(R.id.scan_hint_tv)).getText().toString());
    }

    /** 标题栏右边从相册选图：图片里的二维码被识别并同样处理；没有码的图片给提示 */
    @Test
    public void codeFromAnAlbumPictureIsRecognised() throws Exception {
        ScanCaptureActivity scan = openScan(null);
        // The right title icon asks for a picture through an ACTION_PICK intent, checked next.
        scan.findViewById(R.id.title_bar_right_icon).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // receiveResult hands the pick intent back as if the album returned this file. The blank
        // image gives the no-code toast and leaves the page open, so the same pick intent can be
        // answered again below.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(scan, "白纸", false)));
        assertEquals("图片中没有识别到二维码", ShadowToast.getTextOfLatestToast());

        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(picture(scan, "https://www.yuewuhe.example/share?id=7", true)));
        // A recognised album code follows the same path as a scanned link: it opens the web page
        // and finishes the scan page.
        Intent web = shadowOf(scan).getNextStartedActivity();
        assertNotNull(web);
        assertEquals("https://www.yuewuhe.example/share?id=7", web.getStringExtra(WebViewActivity.INTENT_KEY));
        assertTrue(scan.isFinishing());
    }

    /** 一张 PNG 图片：有码时是 text 的二维码，否则是白图 */
    private static Uri picture(Context context, String text, boolean withCode) throws Exception {
        // QRCodeWriter is asked for a 240 by 240 matrix, which matches the bitmap, so each matrix
        // cell maps to exactly one pixel.
        int size = 240;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (withCode) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Set cells become black on the white background. Without a code the image
                    // stays all white.
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        // nanoTime in the name keeps the two pictures written in one test from overwriting each
        // other.
        File file = new File(context.getCacheDir(), "scan_" + System.nanoTime() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless and ignores the quality argument, so the decoder gets exactly the pixels
        // drawn above.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A file URI is set as the data of the album result intent.
        return Uri.fromFile(file);
    }
}
