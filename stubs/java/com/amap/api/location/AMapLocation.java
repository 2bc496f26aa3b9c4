/*
 * Stand-in for the AMap location SDK's fix (com.amap.api.location.AMapLocation), which can't be
 * had. A plain android.location.Location plus the SDK's error holder.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private final AMapLocException exception;

    public AMapLocation(String provider, AMapLocException exception) {
        super(provider);
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
