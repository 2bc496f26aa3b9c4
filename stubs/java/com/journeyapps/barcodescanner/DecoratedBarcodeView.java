/*
 * Stand-in for zxing-android-embedded (com.journeyapps.barcodescanner.DecoratedBarcodeView): the
 * camera preview that decodes the codes it sees. The camera is a device and can't be had, so this
 * view shows no preview; what is "in front of the camera" is a setting: the System property
 * "yuewuhe.scan.text" (the text of the QR code; unset or empty = the camera sees no code).
 * While resumed with a decodeSingle() callback pending, it decodes that text once and delivers it
 * to the callback on the main thread, as a QR_CODE result. Only the members the app uses.
 */
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

public class DecoratedBarcodeView extends FrameLayout {

    /** The setting that stands for the code in front of the camera. */
    public static final String SCAN_TEXT_PROPERTY = "yuewuhe.scan.text";

    /** Time the stand-in camera takes to focus and decode. */
    private static final long DECODE_DELAY_MILLIS = 300L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextView statusView;
    private BarcodeCallback callback;
    private boolean resumed;

    public DecoratedBarcodeView(Context context) {
        this(context, null);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new TextView(context);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
    }

    /** Decodes one code, then stops until decodeSingle() is called again. */
    public void decodeSingle(BarcodeCallback callback) {
        this.callback = callback;
        scheduleDecode();
    }

    /** Opens the camera (called from the activity's onResume). */
    public void resume() {
        resumed = true;
        scheduleDecode();
    }

    /** Closes the camera (called from the activity's onPause). */
    public void pause() {
        resumed = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setStatusText(String text) {
        statusView.setText(text);
    }

    private void scheduleDecode() {
        mainHandler.removeCallbacksAndMessages(null);
        if (!resumed || callback == null) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String text = System.getProperty(SCAN_TEXT_PROPERTY);
                if (!resumed || callback == null || text == null || text.isEmpty()) {
                    return;
                }
                BarcodeCallback single = callback;
                callback = null;
                single.barcodeResult(new BarcodeResult(new Result(text, text.getBytes(),
                        new ResultPoint[0], BarcodeFormat.QR_CODE)));
            }
        }, DECODE_DELAY_MILLIS);
    }
}
