/*
 * Receives location fixes and copies the latitude and longitude of each successful fix into the
 * static fields of LocationCoords, where other code reads the latest position. A fix with a
 * nonzero error code leaves the previous coordinates in place. Only the AMapLocation callback does
 * anything; the plain Location callback and the provider callbacks are empty.
 */
package com.ralnevio.yuewuhe.base;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ralnevio.yuewuhe.config.LocationCoords;

/**
 * 应用启动后的网络定位：每次定位成功把位置存入 LocationCoords(黄页、商家距离、地图、配送员位置上传都读它)
 */
class LocationCoordsListener implements AMapLocationListener {

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            LocationCoords.latitude = location.getLatitude();
            LocationCoords.longitude = location.getLongitude();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
