/*
 * Stand-in for the AMap maps SDK's image factory (com.amap.api.maps.model.BitmapDescriptorFactory),
 * which can't be had. Only the member the app calls.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** Like the SDK, a null bitmap gives no descriptor. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
