/*
 * One-shot location callback for GLocationMapActivity. The first successful fix stops further
 * updates and centres the map there, while failed fixes are ignored so updates keep coming.
 */
package com.ralnevio.yuewuhe.activity;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * 选址页打开时还没有定位：定位一次，成功后把地图移到当前位置并停止定位
 */
class GLocationFixListener implements AMapLocationListener {
    final GLocationMapActivity activity;

    GLocationFixListener(GLocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 marks a usable fix; anything else waits for the next update.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            // Updates are removed before moving the map, so later fixes cannot pull it away from
            // where the user drags it.
            activity.mLocationManagerProxy.removeUpdates(this);
            activity.moveTo(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Platform callbacks required by the interface; they do nothing here.
     */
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
