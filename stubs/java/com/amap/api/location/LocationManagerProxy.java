/*
 * Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy), i.e. the
 * device's position, which can't be had. Only the members the app calls.
 * The position it reports is a setting: the System properties "amap.latitude" and
 * "amap.longitude" (default 30.5928, 114.3055). Each requestLocationData() delivers one fix with
 * that position to the listener on the main thread, unless the listener is removed first.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private boolean gpsEnabled = true;

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
        gpsEnabled = enable;
    }

    public void requestLocationData(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(currentFix(gpsEnabled ? "gps" : provider));
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The fix at the position the settings give. */
    private static AMapLocation currentFix(String provider) {
        AMapLocation location = new AMapLocation(provider, new AMapLocException(0, "success"));
        location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "30.5928")));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "114.3055")));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
