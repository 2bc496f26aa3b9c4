/*
 * Stand-in for zxing-android-embedded (com.journeyapps.barcodescanner.BarcodeResult): one decoded
 * code, wrapping the real zxing core Result. Only the members the app uses.
 */
package com.journeyapps.barcodescanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class BarcodeResult {

    private final Result result;

    public BarcodeResult(Result result) {
        this.result = result;
    }

    public String getText() {
        return result.getText();
    }

    public BarcodeFormat getBarcodeFormat() {
        return result.getBarcodeFormat();
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return result.getText();
    }
}
