/*
 * Stand-in for the AMap maps SDK's map controls (com.amap.api.maps.UiSettings), which can't be
 * had. Only the members the app calls; it keeps what is set on it.
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean compassEnabled;
    private boolean scaleControlsEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
