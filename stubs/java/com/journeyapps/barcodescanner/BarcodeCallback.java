/*
 * Stand-in for zxing-android-embedded (com.journeyapps.barcodescanner.BarcodeCallback): the
 * callback of the camera scanner view, which can't be had (the camera is a device). Only the
 * members the app uses. See DecoratedBarcodeView for where the decoded text comes from.
 */
package com.journeyapps.barcodescanner;

import com.google.zxing.ResultPoint;

import java.util.List;

public interface BarcodeCallback {

    /** A code was decoded; called on the main thread. */
    void barcodeResult(BarcodeResult result);

    /** Points of a code seen but not yet decoded; the stand-in never reports any. */
    void possibleResultPoints(List<ResultPoint> resultPoints);
}
