/*
 * Stand-in for the AMap maps SDK's camera move factory (com.amap.api.maps.CameraUpdateFactory),
 * which can't be had. Only the member the app calls.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
