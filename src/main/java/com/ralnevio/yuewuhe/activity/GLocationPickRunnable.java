/*
 * Carries the three values from the JavaScript bridge to the main thread, where run hands them
 * unchanged to onAddressPicked.
 */
package com.ralnevio.yuewuhe.activity;

/**
 * 把网页选中的地址交给选址界面(界面线程)
 */
class GLocationPickRunnable implements Runnable {
    final GLocationBBGMapActivity activity;
    final String latitude;
    final String longitude;
    final String address;

    GLocationPickRunnable(GLocationBBGMapActivity activity, String latitude, String longitude, String address) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    @Override
    public void run() {
        activity.onAddressPicked(latitude, longitude, address);
    }
}
