/*
 * Stand-in for the AMap maps SDK's screen/map conversion (com.amap.api.maps.Projection), which
 * can't be had. Uses the Web Mercator projection of 256-pixel tiles that AMap draws with: the
 * map view's centre is the camera target, and each zoom level doubles the scale.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    private final View view;
    private final CameraPosition camera;

    Projection(View view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    /** The map coordinate under the given pixel of the map view. */
    public LatLng fromScreenLocation(Point point) {
        double worldSize = 256 * Math.pow(2, camera.zoom);
        double centerX = (camera.target.longitude + 180) / 360 * worldSize;
        double latRad = Math.toRadians(camera.target.latitude);
        double centerY = (1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * worldSize;
        double x = centerX + point.x - view.getWidth() / 2.0;
        double y = centerY + point.y - view.getHeight() / 2.0;
        double longitude = x / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }
}
