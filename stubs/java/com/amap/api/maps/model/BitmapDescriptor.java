/*
 * Stand-in for the AMap maps SDK's marker image (com.amap.api.maps.model.BitmapDescriptor),
 * which can't be had. It holds the bitmap it was made from.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
