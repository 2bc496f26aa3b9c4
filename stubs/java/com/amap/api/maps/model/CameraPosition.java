/*
 * Stand-in for the AMap maps SDK's camera state (com.amap.api.maps.model.CameraPosition), which
 * can't be had: where the map is centred and at which zoom level.
 */
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
