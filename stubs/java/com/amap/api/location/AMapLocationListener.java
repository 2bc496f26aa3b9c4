/*
 * Stand-in for the AMap location SDK's listener (com.amap.api.location.AMapLocationListener),
 * which can't be had. Like the SDK's, it is an android LocationListener plus one AMap callback.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
